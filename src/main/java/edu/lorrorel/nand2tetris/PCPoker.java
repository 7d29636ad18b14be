/*
 * Lets the user edit a PC value on the canvas by clicking and typing hex digits. init accepts a
 * press inside the component and stores the box around the PC text, mouseReleased arms editing
 * only if the release lands in that box, paint outlines the armed box in red, and keyTyped shifts
 * digits into the value kept in PCData.
 */
package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstancePoker;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.StdAttr;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class PCPoker extends InstancePoker {
	private MouseEvent lastEvent;
	private Bounds boundsPC;

	private static enum EditType {
		NONE, REG_PC
	};

	private EditType editType = EditType.NONE;

	/**
	 * The box is sized from Monospaced 12-point metrics to fit the label and four digits, and it
	 * is centred on the point 80 right and 30 down from the component's top-left corner.
	 */
	public static Bounds[] getRegBounds(Bounds bds) {
		final Font monoFont = new Font("Monospaced", Font.PLAIN, 12);
		final FontMetrics fm = new Canvas().getFontMetrics(monoFont);
		final int labelWidth = fm.stringWidth("PC: ");
		final int valueWidth = fm.stringWidth("0000");
		final int baseHeight = fm.getHeight();
		final int x = bds.getX() + 80;
		final int y = bds.getY() + 30;
		return new Bounds[] { Bounds.create(x - valueWidth / 2 - labelWidth, y - baseHeight / 2,
				labelWidth + valueWidth, baseHeight) };
	}

	@Override
	public boolean init(InstanceState state, MouseEvent e) {
		final Bounds bds = state.getInstance().getBounds();
		if (!bds.contains(e.getX(), e.getY())) {
			editType = EditType.NONE;
			return false;
		} else {
			final Bounds[] bounds = getRegBounds(bds);
			boundsPC = bounds[0];
			return true;
		}
	}

	@Override
	public void mouseReleased(InstanceState state, MouseEvent e) {
		editType = EditType.NONE;
		if (boundsPC.contains(e.getX(), e.getY()))
			editType = EditType.REG_PC;
	}

	@Override
	public void paint(InstancePainter painter) {
		if (editType == EditType.NONE)
			return;
		final Graphics g = painter.getGraphics();
		final Color old = g.getColor();
		g.setColor(Color.RED);
		switch (editType) {
		case REG_PC:
			g.drawRect(boundsPC.getX(), boundsPC.getY(), boundsPC.getWidth(),
					boundsPC.getHeight());
			break;
		default:
		}
		g.setColor(old);
	}

	@Override
	public void keyTyped(InstanceState state, KeyEvent e) {
		if (editType == EditType.NONE)
			return;
		// VK_DELETE and VK_BACK_SPACE equal the DEL and BS character codes, which is why comparing
		// them with the typed char works.
		boolean delete = e.getKeyChar() == KeyEvent.VK_DELETE
				|| e.getKeyChar() == KeyEvent.VK_BACK_SPACE;
		int val = Character.digit(e.getKeyChar(), 16);
		BitWidth width = state.getAttributeValue(StdAttr.WIDTH);
		// A digit is accepted only if it fits the width; with a 2-bit width the mask is 3, so
		// digits 4 to F are ignored.
		if (delete || (val >= 0 && (val & width.getMask()) == val)) {
			PCData data = PCData.get(state, width);
			switch (editType) {
			case REG_PC:
				// Each digit shifts the old value left by four bits and then masks it: at width 8,
				// 0xAB followed by C gives 0xABC & 0xFF = 0xBC.
				data.setValue(Value.createKnown(width, delete ? 0
						: ((data.getValue().toIntValue() * 16 + val) & width
								.getMask())));
				break;
			default:
			}
			state.fireInvalidated();
		}
	}
}
