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

import java.awt.Color;
import java.awt.Graphics;

/**
 * Logisim component for the Hack CPU in one piece. Its A, D and PC registers live in CPUData and
 * are edited by CPUPoker. The origin is the addressM port, on the right edge.
 */
class CPU extends InstanceFactory {

	private static final int CPU_WIDTH = 240;
	private static final int CPU_HEIGHT = 180;
	/**
	 * The box spans x -240..0 and y -90..90, so the readouts centred at x + 145 and y + 45, y + 90
	 * and y + 135 lie at x = -95 and y = -45, 0 and 45.
	 */
	private static final int ULX = -CPU_WIDTH;
	private static final int ULY = -CPU_HEIGHT / 2;
	private static final int IN_M = 0;
	private static final int INSTRUCTION = 1;
	private static final int RESET = 2;
	private static final int CLOCK = 3;
	private static final int OUT_M = 4;
	private static final int WRITE_M = 5;
	private static final int ADDRESS_M = 6;
	private static final int PC = 7;

	CPU() {
		super("CPU");
		setAttributes( new Attribute[] { StdAttr.WIDTH, StdAttr.TRIGGER },
				new Object[] { BitWidth.create( 16 ), StdAttr.TRIG_RISING } );
		setOffsetBounds( Bounds.create( ULX, ULY, CPU_WIDTH, CPU_HEIGHT ) );

		// Array slots must match the index constants; inputs on the left edge, outputs on the right.
		Port[] ports = new Port[8];
		ports[IN_M] = new Port( ULX, -60, Port.INPUT, StdAttr.WIDTH );
		ports[INSTRUCTION] = new Port( ULX, -30, Port.INPUT, StdAttr.WIDTH );
		ports[RESET] = new Port( ULX, 30, Port.INPUT, 1 );
		ports[CLOCK] = new Port( ULX, 60, Port.INPUT, 1 );
		ports[OUT_M] = new Port( 0, -60, Port.OUTPUT, StdAttr.WIDTH );
		ports[WRITE_M] = new Port( 0, -30, Port.OUTPUT, 1 );
		ports[ADDRESS_M] = new Port( 0, 0, Port.OUTPUT, StdAttr.WIDTH );
		ports[PC] = new Port( 0, 30, Port.OUTPUT, StdAttr.WIDTH );
		setPorts( ports );
		setInstancePoker( CPUPoker.class );
	}

	/**
	 * The ALU part of a C-instruction: bit 12 picks y = inM (1) or A (0), x is D, and bits 11..6
	 * are zx nx zy ny f no. Returns {out, zr, ng} as ALU.compute does.
	 */
	private static Value[] compute ( InstanceState state, CPUData data ) {
		Value instruction = state.getPort( INSTRUCTION );
		Value y = instruction.get( 12 ) == Value.TRUE ? state.getPort( IN_M ) : data.getRegA();
		return ALU.compute( data.getRegD(), y, instruction.get( 11 ), instruction.get( 10 ),
				instruction.get( 9 ), instruction.get( 8 ), instruction.get( 7 ), instruction.get( 6 ) );
	}

	public void propagate ( InstanceState state ) {
		BitWidth width = state.getAttributeValue( StdAttr.WIDTH );
		CPUData data = CPUData.get( state, width );
		Value instruction = state.getPort( INSTRUCTION );
		// Bits are compared with Value.TRUE, so an undefined bit 15 reads as an A-instruction.
		boolean cType = instruction.get( 15 ) == Value.TRUE;
		if ( data.updateClock( state.getPort( CLOCK ), state.getAttributeValue( StdAttr.TRIGGER ) ) ) {
			// Everything on the edge is decided from the registers as they were before it.
			Value[] alu = compute( state, data );
			Value regA = data.getRegA();
			if ( !cType )
				data.setRegA( instruction );
			else if ( instruction.get( 5 ) == Value.TRUE )
				data.setRegA( alu[0] );
			if ( cType && instruction.get( 4 ) == Value.TRUE )
				data.setRegD( alu[0] );
			if ( state.getPort( RESET ) == Value.TRUE )
				data.setRegPC( Value.createKnown( width, 0 ) );
			else if ( cType && CPUData.isJump( instruction.toIntValue() & 7, alu[1], alu[2] ) )
				data.setRegPC( regA );
			else
				data.setRegPC( Value.createKnown( width, data.getRegPC().toIntValue() + 1 ) );
		}
		int delay = width.getWidth() + 1;
		state.setPort( OUT_M, compute( state, data )[0], delay );
		state.setPort( WRITE_M, Utils.boolValue( cType && instruction.get( 3 ) == Value.TRUE ), delay );
		state.setPort( ADDRESS_M, data.getRegA(), delay );
		state.setPort( PC, data.getRegPC(), delay );
	}

	public void paintInstance ( InstancePainter painter ) {
		Bounds bds = painter.getBounds();
		painter.drawRectangle( bds, "" );
		Graphics g = painter.getGraphics();
		g.setColor( Color.BLACK );
		painter.drawPort( IN_M, "inM", Direction.EAST );
		painter.drawPort( INSTRUCTION, "instruction", Direction.EAST );
		painter.drawPort( RESET, "reset", Direction.EAST );
		painter.drawClock( CLOCK, Direction.EAST );
		painter.drawPort( OUT_M, "outM", Direction.WEST );
		painter.drawPort( WRITE_M, "writeM", Direction.WEST );
		painter.drawPort( ADDRESS_M, "addressM", Direction.WEST );
		painter.drawPort( PC, "pc", Direction.WEST );
		// Only a painter with a circuit state has registers to show.
		if ( painter.getShowState() ) {
			CPUData data = CPUData.get( painter, painter.getAttributeValue( StdAttr.WIDTH ) );
			int x = bds.getX() + 145;
			Utils.drawReadout( g, "A: ", data.getRegA(), x, bds.getY() + 45 );
			Utils.drawReadout( g, "D: ", data.getRegD(), x, bds.getY() + 90 );
			Utils.drawReadout( g, "PC: ", data.getRegPC(), x, bds.getY() + 135 );
		}
	}
}
