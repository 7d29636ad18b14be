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
 * Logisim component for the nand2tetris Screen: a clocked memory of 8K 16-bit words, shown as the
 * 512 by 256 image that ScreenData keeps. The origin is the output port, so the body extends to
 * the left.
 */
class Screen extends InstanceFactory {

	private static final int SCREEN_WIDTH = 610;
	private static final int SCREEN_HEIGHT = 280;
	/**
	 * The box spans x -610..0 and y -140..140; the image sits IMAGE_X, IMAGE_Y inside it.
	 */
	private static final int ULX = -SCREEN_WIDTH;
	private static final int ULY = -SCREEN_HEIGHT / 2;
	private static final int IMAGE_X = 60;
	private static final int IMAGE_Y = 12;
	private static final BitWidth DATA_WIDTH = BitWidth.create( 16 );
	private static final int IN = 0;
	private static final int LOAD = 1;
	private static final int ADDRESS = 2;
	private static final int CLOCK = 3;
	private static final int OUT = 4;

	Screen() {
		super("Screen");
		setAttributes( new Attribute[] { StdAttr.TRIGGER }, new Object[] { StdAttr.TRIG_RISING } );
		setOffsetBounds( Bounds.create( ULX, ULY, SCREEN_WIDTH, SCREEN_HEIGHT ) );

		// Array slots must match the index constants; the inputs sit on the left edge at
		// y = -30, -10, 10, 30.
		Port[] ports = new Port[5];
		ports[IN] = new Port( ULX, -30, Port.INPUT, DATA_WIDTH );
		ports[LOAD] = new Port( ULX, -10, Port.INPUT, 1 );
		ports[ADDRESS] = new Port( ULX, 10, Port.INPUT, 13 );
		ports[CLOCK] = new Port( ULX, 30, Port.INPUT, 1 );
		ports[OUT] = new Port( 0, 0, Port.OUTPUT, DATA_WIDTH );
		setPorts( ports );
	}

	public void propagate ( InstanceState state ) {
		ScreenData data = ScreenData.get( state, DATA_WIDTH );
		Value address = state.getPort( ADDRESS );
		// ScreenData indexes its array with the address, so an undefined one must never reach it.
		boolean defined = address.isFullyDefined();
		if ( data.updateClock( state.getPort( CLOCK ), state.getAttributeValue( StdAttr.TRIGGER ) )
				&& defined && state.getPort( LOAD ) == Value.TRUE )
			data.setValue( state.getPort( IN ), address );
		Value out = defined ? data.getValue( address ) : Value.createError( DATA_WIDTH );
		if ( out == null ) // a word never written reads as 0
			out = Value.createKnown( DATA_WIDTH, 0 );
		state.setPort( OUT, out, DATA_WIDTH.getWidth() + 1 );
	}

	public void paintInstance ( InstancePainter painter ) {
		Bounds bds = painter.getBounds();
		painter.drawRectangle( bds, "" );
		Graphics g = painter.getGraphics();
		g.setColor( Color.BLACK );
		painter.drawPort( IN, "in", Direction.EAST );
		painter.drawPort( LOAD, "load", Direction.EAST );
		painter.drawPort( ADDRESS, "address", Direction.EAST );
		painter.drawClock( CLOCK, Direction.EAST );
		painter.drawPort( OUT, "out", Direction.WEST );
		// Only a painter with a circuit state has an image to show.
		if ( painter.getShowState() )
			g.drawImage( ScreenData.get( painter, DATA_WIDTH ).image, bds.getX() + IMAGE_X, bds.getY() + IMAGE_Y, null );
	}
}
