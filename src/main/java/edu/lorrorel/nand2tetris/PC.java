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
 * Logisim component for the nand2tetris program counter. The origin is the output port, so the
 * body extends to the left. The stored value lives in PCData and is edited by PCPoker.
 */
class PC extends InstanceFactory {

	private static final int PC_WIDTH = 120;
	private static final int PC_HEIGHT = 60;
	/**
	 * The box spans x -120..0 and y -30..30, so the readout at (x + 80, y + 30) lies at (-40, 0).
	 */
	private static final int ULX = -PC_WIDTH;
	private static final int ULY = -PC_HEIGHT / 2;
	private static final int TOP_SEP = 30;
	private static final int IN = 0;
	private static final int LOAD = 1;
	private static final int INC = 2;
	private static final int RESET = 3;
	private static final int CLOCK = 4;
	private static final int OUT = 5;

	PC() {
		super("PC");
		setAttributes( new Attribute[] { StdAttr.WIDTH, StdAttr.TRIGGER },
				new Object[] { BitWidth.create( 16 ), StdAttr.TRIG_RISING } );
		setOffsetBounds( Bounds.create( ULX, ULY, PC_WIDTH, PC_HEIGHT ) );

		// Array slots must match the index constants.
		Port[] ports = new Port[6];
		ports[IN] = new Port( ULX, 0, Port.INPUT, StdAttr.WIDTH );
		// load, inc and reset run along the top edge at x = -90, -60, -30.
		ports[LOAD] = new Port( ULX + TOP_SEP, ULY, Port.INPUT, 1 );
		ports[INC] = new Port( ULX + 2 * TOP_SEP, ULY, Port.INPUT, 1 );
		ports[RESET] = new Port( ULX + 3 * TOP_SEP, ULY, Port.INPUT, 1 );
		ports[CLOCK] = new Port( ULX, ULY + 50, Port.INPUT, 1 );
		ports[OUT] = new Port( 0, 0, Port.OUTPUT, StdAttr.WIDTH );
		setPorts( ports );
		setInstancePoker( PCPoker.class );
	}

	public void propagate ( InstanceState state ) {
		BitWidth width = state.getAttributeValue( StdAttr.WIDTH );
		PCData data = PCData.get( state, width );
		if ( data.updateClock( state.getPort( CLOCK ), state.getAttributeValue( StdAttr.TRIGGER ) ) ) {
			if ( state.getPort( RESET ) == Value.TRUE )
				data.setValue( Value.createKnown( width, 0 ) );
			else if ( state.getPort( LOAD ) == Value.TRUE )
				data.setValue( state.getPort( IN ) );
			else if ( state.getPort( INC ) == Value.TRUE )
				data.setValue( Value.createKnown( width, data.getValue().toIntValue() + 1 ) );
		}
		state.setPort( OUT, data.getValue(), width.getWidth() + 1 );
	}

	public void paintInstance ( InstancePainter painter ) {
		Bounds bds = painter.getBounds();
		painter.drawRectangle( bds, "" );
		Graphics g = painter.getGraphics();
		g.setColor( Color.BLACK );
		painter.drawPort( IN, "in", Direction.EAST );
		painter.drawPort( LOAD, "load", Direction.NORTH );
		painter.drawPort( INC, "inc", Direction.NORTH );
		painter.drawPort( RESET, "reset", Direction.NORTH );
		painter.drawClock( CLOCK, Direction.EAST );
		painter.drawPort( OUT, "out", Direction.WEST );
		// Only a painter with a circuit state has a stored value to show.
		if ( painter.getShowState() ) {
			BitWidth width = painter.getAttributeValue( StdAttr.WIDTH );
			Utils.drawReadout( g, "PC: ", PCData.get( painter, width ).getValue(), bds.getX() + 80, bds.getY() + 30 );
		}
	}
}
