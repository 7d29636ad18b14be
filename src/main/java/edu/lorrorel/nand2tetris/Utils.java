package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.Value;
import com.cburch.logisim.util.GraphicsUtil;

import java.awt.Font;
import java.awt.Graphics;

public class Utils {
    /**
     * Maps a Java boolean to the one-bit TRUE or FALSE value.
     */
    public static Value boolValue(boolean b)
    { return b?Value.TRUE:Value.FALSE; }

    /**
     * Draws a register readout as the pokers' getRegBounds expect it: the value as four hex
     * digits in 12pt Monospaced, centred at (x, y), with the label just left of it.
     */
    public static void drawReadout(Graphics g, String label, Value value, int x, int y)
    {
        Font font = new Font("Monospaced", Font.PLAIN, 12);
        int valueWidth = g.getFontMetrics(font).stringWidth("0000");
        GraphicsUtil.drawText(g, font, label, x - valueWidth / 2, y, GraphicsUtil.H_RIGHT, GraphicsUtil.V_CENTER);
        GraphicsUtil.drawText(g, font, value.toHexString(), x, y, GraphicsUtil.H_CENTER, GraphicsUtil.V_CENTER);
    }
}
