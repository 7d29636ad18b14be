/*
 * Models the Hack ALU as a Logisim component with two data inputs, six one-bit control inputs and
 * three outputs. When Logisim calls propagate, it gets the result from nextValue and then drives
 * out, zr (the result is zero) and ng (the top bit of the result). paintInstance labels each port
 * through the same index constants the constructor uses to place it. compute runs the same control
 * sequence on Value objects and returns out, zr and ng together, without touching any instance.
 */
package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;
import com.cburch.logisim.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;

class ALU extends InstanceFactory {

	/**
	 * The body spans x from -140 to 0 and y from -40 to 40, so out sits at the middle of the right
	 * edge, at the component's location (0,0).
	 */
	private static final int ALU_WIDTH = 140;
	private static final int ALU_HEIGHT = 80;
	private static final int ULX = -ALU_WIDTH;
	private static final int ULY = -ALU_HEIGHT / 2;
	private static final int TOP_SEP = 20;
	private static final int BOT_SEP = 50;
	private static final int LEFT_SEP = 30;
	/**
	 * These indices are both positions in the ports array and the numbers passed to getPort and
	 * setPort, so each must match the slot the constructor fills.
	 */
	private static final int IN_X = 0;
	private static final int IN_Y = 1;
	private static final int IN_ZX = 2;
	private static final int IN_NX = 3;
	private static final int IN_ZY = 4;
	private static final int IN_NY = 5;
	private static final int IN_F = 6;
	private static final int IN_NO = 7;
	private static final int OUT = 8;
	private static final int OUT_ZR = 9;
	private static final int OUT_NG = 10;

	ALU() {
		super("ALU");

		setAttributes( new Attribute[]{ StdAttr.WIDTH }, new Object[]{ BitWidth.create(16) } );
		setOffsetBounds( Bounds.create( ULX, ULY, ALU_WIDTH, ALU_HEIGHT ) );

		Port[] ports = new Port[11];
		// With these constants, x sits at (-140,-10) and y at (-140,20). The six controls run
		// along the top edge at x = -120, -100 and so on up to -20. zr and ng sit on the bottom
		// edge at x = -90 and x = -40.
		ports[IN_X] = new Port( ULX, ULY + LEFT_SEP, Port.INPUT, StdAttr.WIDTH );
		ports[IN_Y] = new Port( ULX, ULY + 2 * LEFT_SEP, Port.INPUT, StdAttr.WIDTH );
		ports[IN_ZX] = new Port( ULX + TOP_SEP, ULY, Port.INPUT, 1 );
		ports[IN_NX] = new Port( ULX + 2 * TOP_SEP, ULY, Port.INPUT, 1 );
		ports[IN_ZY] = new Port( ULX + 3 * TOP_SEP, ULY, Port.INPUT, 1 );
		ports[IN_NY] = new Port( ULX + 4 * TOP_SEP, ULY, Port.INPUT, 1 );
		ports[IN_F] = new Port( ULX + 5 * TOP_SEP, ULY, Port.INPUT, 1 );
		ports[IN_NO] = new Port( ULX + 6 * TOP_SEP, ULY, Port.INPUT, 1 );
		ports[OUT] = new Port( 0, 0, Port.OUTPUT, StdAttr.WIDTH );
		ports[OUT_ZR] = new Port( ULX + BOT_SEP, ALU_HEIGHT / 2, Port.OUTPUT, 1 );
		ports[OUT_NG] = new Port( ULX + 2 * BOT_SEP, ALU_HEIGHT / 2, Port.OUTPUT, 1 );
		setPorts( ports );
	}

	public void propagate(InstanceState state) {
		Value nextValue = nextValue( state );
		// The flags get one more step of delay than out so they follow the value they describe; at
		// 16 bits that is 17 steps for out and 18 for zr and ng.
		state.setPort( OUT, nextValue, nextValue.getWidth() + 1 );
		state.setPort( OUT_ZR, nextValue.toIntValue() == 0 ? Value.TRUE : Value.FALSE, nextValue.getWidth() + 2 );
		// Bit width-1 is the sign bit of a two's complement result, so ng is 1 for negative
		// outputs.
		state.setPort( OUT_NG, nextValue.get( nextValue.getWidth() - 1 ), nextValue.getWidth() + 2 );
	}

	public void paintInstance(InstancePainter painter) {
		Bounds bds = painter.getBounds();
		painter.drawRectangle( bds, "" );
		Graphics g = painter.getGraphics();
		g.setColor( Color.BLACK );
		GraphicsUtil.drawCenteredText( g, "ALU", bds.getX() + bds.getWidth() / 2, bds.getY() + bds.getHeight() / 2 );
		painter.drawPort( IN_X, "x", Direction.EAST );
		painter.drawPort( IN_Y, "y", Direction.EAST );
		painter.drawPort( IN_ZX, "zx", Direction.NORTH);
		painter.drawPort( IN_NX, "nx", Direction.NORTH);
		painter.drawPort( IN_ZY, "zy", Direction.NORTH);
		painter.drawPort( IN_NY, "ny", Direction.NORTH);
		painter.drawPort( IN_F, "f", Direction.NORTH );
		painter.drawPort( IN_NO, "no", Direction.NORTH );
		painter.drawPort( OUT, "out", Direction.WEST );
		painter.drawPort( OUT_ZR, "zr", Direction.SOUTH );
		painter.drawPort( OUT_NG, "ng", Direction.SOUTH );
	}

	/**
	 * The steps keep the fixed Hack order: zero, then negate each input, then add or AND, then
	 * negate the result. Width comes from the OUT port so the result fits the output wire. Example
	 * computing x+1 with x=5: nx gives -6, zy then ny make y -1, f sums to -7, and no turns that
	 * into 6.
	 */
	static Value nextValue ( InstanceState state ) {
		BitWidth width = state.getPort( OUT ).getBitWidth();
		Value vX = state.getPort( IN_X );
		Value vY = state.getPort( IN_Y );
		int x = vX.toIntValue();
		if ( state.getPort( IN_ZX ) == Value.TRUE ) x = 0x0;
		// XOR with all ones is a bitwise NOT of the int. Only a control exactly equal to
		// Value.TRUE acts, so a control that is low, unknown or in error leaves the input as it
		// is.
		if ( state.getPort( IN_NX ) == Value.TRUE ) x ^= 0xffffffff;
		int y = vY.toIntValue();
		if ( state.getPort( IN_ZY ) == Value.TRUE ) y = 0x0;
		if ( state.getPort( IN_NY ) == Value.TRUE ) y ^= 0xffffffff;
		int out;
		if ( state.getPort( IN_F ) == Value.TRUE ) out = x + y;
		else out = x & y;
		if ( state.getPort( IN_NO ) == Value.TRUE ) out ^= 0xffffffff;
		return Value.createKnown( width, out );
	}

	/**
	 * not keeps each value at its own width, while the sum goes through ints and is re-created at
	 * x's width. zr comes from equality with a known zero of the same width.
	 */
	public static Value[] compute ( Value x, Value y, Value zx, Value nx, Value zy, Value ny, Value f, Value no ) {
		if ( zx == Value.TRUE )
			x = Value.createKnown( x.getBitWidth(), 0 );
		if ( nx == Value.TRUE )
			x = x.not();
		if ( zy == Value.TRUE )
			y = Value.createKnown( y.getBitWidth(), 0 );
		if ( ny == Value.TRUE )
			y = y.not();
		Value out;
		if ( f == Value.TRUE )
			out = Value.createKnown( x.getBitWidth(), x.toIntValue() + y.toIntValue() );
		else
			out = x.and( y );
		if ( no == Value.TRUE )
			out = out.not();
		Value zr = out.equals( Value.createKnown( out.getBitWidth(), 0 ) ) ? Value.TRUE : Value.FALSE;
		Value ng = out.get( out.getWidth() - 1 );
		return new Value[] { out, zr, ng };
	}
}
