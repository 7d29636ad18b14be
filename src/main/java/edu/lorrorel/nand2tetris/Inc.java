/*
 * Adds one to its input: propagate drives out with the value from nextValue after a delay of
 * width+1 steps. The input sits at the left edge (-30,0) and the output at the location (0,0),
 * both sized by the WIDTH attribute, which defaults to 16.
 */
package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;
import com.cburch.logisim.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;

class Inc extends InstanceFactory {

	private static final int INC_WIDTH = 30;
	private static final int INC_HEIGHT = 30;
	private static final int ULX = -INC_WIDTH;
	private static final int ULY = -INC_HEIGHT / 2;
	private static final int TOP_SEP = 20;
	private static final int BOT_SEP = 50;
	private static final int LEFT_SEP = 30;
	private static final int IN = 0;
	private static final int OUT = 1;
	private static final int NUM_PORTS = 2;
	
	Inc() {
		super("Inc");
		setAttributes( new Attribute[] { StdAttr.WIDTH }, new Object[] { BitWidth.create( 16 ) } );
		setOffsetBounds( Bounds.create( ULX, ULY, INC_WIDTH, INC_HEIGHT ) );

		Port[] ports = new Port[NUM_PORTS];
		ports[IN] = new Port( ULX, 0, Port.INPUT, StdAttr.WIDTH );
		ports[OUT] = new Port( 0, 0, Port.OUTPUT, StdAttr.WIDTH );
		setPorts( ports );
	}

	public void propagate ( InstanceState state ) {
		Value nextValue = nextValue( state );
		state.setPort( OUT, nextValue, nextValue.getWidth() + 1 );
	}
	
	public void paintInstance ( InstancePainter painter ) {
		Bounds bds = painter.getBounds();
		painter.drawRectangle( bds, "" );
		Graphics g = painter.getGraphics();
		g.setColor( Color.BLACK );
		GraphicsUtil.drawCenteredText( g, "Inc", bds.getX() + bds.getWidth() / 2, bds.getY() + bds.getHeight() / 2 );
		painter.drawPort( IN );
		painter.drawPort( OUT );
	}
	
	/**
	 * Width is read from the OUT port so the result fits the output wire. If any input bit is
	 * unknown or in error, the output is an error value of that width; otherwise 0x0041 yields
	 * 0x0042.
	 */
	static Value nextValue ( InstanceState state ) {
		BitWidth width = state.getPort( OUT ).getBitWidth();
		Value v = state.getPort( IN );
		if ( !v.isFullyDefined() )
			return Value.createError( width );
		else
			return Value.createKnown( width, v.toIntValue() + 1 );
	}
}
