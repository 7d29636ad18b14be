/*
 * Defines a Logisim component that reads the zero and negative flags plus a 3-bit opcode and
 * drives a single jump bit. propagate passes the opcode as an int, together with the two flag
 * values, to CPUData.isJump and writes the answer to the output. paintInstance draws the box with
 * its title and port labels.
 */
package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;

class Jumper extends InstanceFactory {
	private static final int WIDTH = 100;
	private static final int HEIGHT = 80;
	/**
	 * The box spans x from -100 to 0 and y from -40 to 40, so the component's anchor sits on the
	 * middle of its right edge.
	 */
	private static final int ULX = -100;
	private static final int ULY = -40;
	private static final int TOP_SEP = 20;
	private static final int BOT_SEP = 50;
	private static final int LEFT_SEP = 30;

	private static final int ZR = 0;
	private static final int NG = 1;
	private static final int OPCODE = 2;
	private static final int JUMP = 3;

	Jumper() {
		super("Jumper");
		setOffsetBounds(Bounds.create(ULX, ULY, WIDTH, HEIGHT));

		final Port[] ports = new Port[4];
		ports[ZR] = new Port(ULX, -10, Port.INPUT, 1);
		ports[NG] = new Port(ULX, 0, Port.INPUT, 1);
		ports[OPCODE] = new Port(ULX, 10, Port.INPUT, 3);
		// ULX + WIDTH is 0, which puts the output exactly on the anchor point.
		ports[JUMP] = new Port(ULX + WIDTH, 0, Port.OUTPUT, 1);
		setPorts(ports);
	}

	@Override
	public void propagate(InstanceState state) {
		final Value zr = state.getPort(ZR);
		final Value ng = state.getPort(NG);
		final Value opcode = state.getPort(OPCODE);

		final boolean jump = CPUData.isJump(opcode.toIntValue(), zr, ng);
		state.setPort(JUMP, Utils.boolValue(jump), 1);
	}

	@Override
	public void paintInstance(InstancePainter p) {
		final Bounds b = p.getBounds();
		p.drawRectangle(b, "");

		final Graphics g = p.getGraphics();
		g.setColor(Color.BLACK);
		GraphicsUtil.drawCenteredText(g, "Jumper", b.getX() + b.getWidth() / 2, b.getY() + 10);

		p.drawPort(ZR, "zr", Direction.EAST);
		p.drawPort(NG, "ng", Direction.EAST);
		p.drawPort(OPCODE, "opcode", Direction.EAST);
		p.drawPort(JUMP, "jump", Direction.WEST);
	}
}
