/*
 * Defines a Logisim component that turns the three destination bits and an instruction-type bit
 * into write enables for the A, D and M registers. propagate recomputes all three outputs from the
 * current inputs on each call, and paintInstance labels the same port indices that the constructor
 * lays out.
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

class Loader extends InstanceFactory {
	private static final int WIDTH = 100;
	private static final int HEIGHT = 80;
	private static final int ULX = -100;
	private static final int ULY = -40;
	private static final int TOP_SEP = 20;
	private static final int BOT_SEP = 50;
	private static final int LEFT_SEP = 30;

	private static final int D1 = 0;
	private static final int D2 = 1;
	private static final int D3 = 2;
	private static final int C_TYPE = 3;
	private static final int LOAD_A = 4;
	private static final int LOAD_D = 5;
	private static final int LOAD_M = 6;

	Loader() {
		super("Loader");
		setOffsetBounds(Bounds.create(ULX, ULY, WIDTH, HEIGHT));

		final Port[] ports = new Port[7];
		// Inputs stack down the left edge at y -10, 0, 10 and 20, and the outputs sit on the right
		// edge at x 0, opposite the first three inputs.
		ports[D1] = new Port(ULX, -10, Port.INPUT, 1);
		ports[D2] = new Port(ULX, 0, Port.INPUT, 1);
		ports[D3] = new Port(ULX, 10, Port.INPUT, 1);
		ports[C_TYPE] = new Port(ULX, 20, Port.INPUT, 1);
		ports[LOAD_A] = new Port(ULX + WIDTH, -10, Port.OUTPUT, 1);
		ports[LOAD_D] = new Port(ULX + WIDTH, 0, Port.OUTPUT, 1);
		ports[LOAD_M] = new Port(ULX + WIDTH, 10, Port.OUTPUT, 1);
		setPorts(ports);
	}

	@Override
	public void propagate(InstanceState state) {
		final Value d1 = state.getPort(D1);
		final Value d2 = state.getPort(D2);
		final Value d3 = state.getPort(D3);
		final Value cType = state.getPort(C_TYPE);

		// The checks compare against the exact TRUE and FALSE values, so an unknown or error ctype
		// counts as neither; then loadA follows d1 alone and loadD and loadM stay off.
		final Value loadA = Utils.boolValue(cType == Value.FALSE || d1 == Value.TRUE); // A-Instructions load to A regardless of d1
		// Example: ctype 0 gives loadA 1, loadD 0, loadM 0 whatever the d bits; ctype 1 with d1 0,
		// d2 1, d3 1 gives loadA 0, loadD 1, loadM 1.
		final Value loadD = Utils.boolValue(cType == Value.TRUE && d2 == Value.TRUE);
		final Value loadM = Utils.boolValue(cType == Value.TRUE && d3 == Value.TRUE);

		state.setPort(LOAD_A, loadA, 1);
		state.setPort(LOAD_D, loadD, 1);
		state.setPort(LOAD_M, loadM, 1);
	}

	@Override
	public void paintInstance(InstancePainter p) {
		final Bounds b = p.getBounds();
		p.drawRectangle(b, "");

		final Graphics g = p.getGraphics();
		g.setColor(Color.BLACK);
		GraphicsUtil.drawCenteredText(g, "Loader", b.getX() + b.getWidth() / 2, b.getY() + 10);

		p.drawPort(D1, "d1", Direction.EAST);
		p.drawPort(D2, "d2", Direction.EAST);
		p.drawPort(D3, "d3", Direction.EAST);
		p.drawPort(C_TYPE, "ctype", Direction.EAST);
		p.drawPort(LOAD_A, "loadA", Direction.WEST);
		p.drawPort(LOAD_D, "loadD", Direction.WEST);
		p.drawPort(LOAD_M, "loadM", Direction.WEST);
	}
}
