/*
 * Lets the user edit the A, D and PC registers of a CPU instance in place. init accepts a press
 * inside the instance and records the boxes of the three register readouts. mouseReleased picks
 * the register whose box holds the release point, paint outlines that box in red, and keyTyped
 * shifts typed hex digits into the chosen register. editType and the boxes carry over between
 * these calls, so paint and keyTyped do nothing until a release lands on a box.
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

public class CPUPoker extends InstancePoker {
	
	private enum EditType { NONE, REG_A, REG_D, REG_PC };
	private EditType editType = EditType.NONE;
	private MouseEvent lastEvent;
	private Bounds boundsA;
	private Bounds boundsD;
	private Bounds boundsPC;
	
	/**
	 * Sizes come from 12-point Monospaced font metrics taken from a throwaway Canvas. Each box
	 * fits its label plus four digits and is centred 145 to the right of the instance's left edge,
	 * with rows 45 apart starting 45 below the top.
	 */
	public static Bounds[] getRegBounds( Bounds bds ) {
		Font font = new Font( "Monospaced", Font.PLAIN, 12 );
		FontMetrics fm = new Canvas().getFontMetrics( font ); 
		int aWidth = fm.stringWidth( "A: " );
		int dWidth = fm.stringWidth( "D: " );
		int pcWidth = fm.stringWidth( "PC: " );
		int valueWidth = fm.stringWidth( "0000" );
		int baseHeight = fm.getHeight();
		int rowSpacing = 45;
				
		int x = bds.getX() + 145;
		int y = bds.getY() + rowSpacing;
		
		return new Bounds[] {
			Bounds.create( x - valueWidth / 2 - aWidth, y - baseHeight / 2, valueWidth + aWidth, baseHeight ),
			Bounds.create( x - valueWidth / 2 - dWidth, y - baseHeight / 2 + rowSpacing, valueWidth + dWidth, baseHeight ),
			Bounds.create( x - valueWidth / 2 - pcWidth, y - baseHeight / 2  + 2 * rowSpacing, valueWidth + pcWidth, baseHeight )
		};
	}
	
	public boolean init(InstanceState state, MouseEvent e) {
		Bounds bds = state.getInstance().getBounds();
		if ( !bds.contains( e.getX(), e.getY() ) ) {
			editType = EditType.NONE;
			return false;
		} else {
			Bounds[] aBounds = getRegBounds( bds );
			boundsA = aBounds[0];
			boundsD = aBounds[1];
			boundsPC = aBounds[2];
			return true;
		}
	}
	
	/**
	 * Reads the boxes that init stored, so it relies on init having accepted the press; a release
	 * outside all three leaves editType at NONE.
	 */
	public void mouseReleased(InstanceState state, MouseEvent e) {
		editType = EditType.NONE;
		if ( boundsA.contains( e.getX(), e.getY() ) )
			editType = EditType.REG_A;
		else if ( boundsD.contains( e.getX(), e.getY() ) )
			editType = EditType.REG_D;
		else if ( boundsPC.contains( e.getX(), e.getY() ) )
			editType = EditType.REG_PC;
	}
	
	public void paint(InstancePainter painter) {
		if ( editType == EditType.NONE ) return;
		Graphics g = painter.getGraphics();
		Color c = g.getColor();
		g.setColor( Color.RED );
		switch ( editType ) {
		case REG_A:
			g.drawRect( boundsA.getX(), boundsA.getY(), boundsA.getWidth(), boundsA.getHeight() );
			break;
		case REG_D:
			g.drawRect( boundsD.getX(), boundsD.getY(), boundsD.getWidth(), boundsD.getHeight() );
			break;
		case REG_PC:
			g.drawRect( boundsPC.getX(), boundsPC.getY(), boundsPC.getWidth(), boundsPC.getHeight() );
			break;
		}
		g.setColor( c );
	}
	
	public void keyTyped(InstanceState state, KeyEvent e) {
		if ( editType == EditType.NONE ) return;
		
		// VK_DELETE and VK_BACK_SPACE have the codes of the DEL and backspace characters, so the
		// typed char can be compared with them directly.
		boolean isDel = e.getKeyChar() == KeyEvent.VK_DELETE || e.getKeyChar() == KeyEvent.VK_BACK_SPACE;
		int nextDigit = Character.digit( e.getKeyChar(), 16 );
		BitWidth bw = state.getAttributeValue( StdAttr.WIDTH );
		// Rejects non-hex keys and digits that do not fit the width's mask; at width 2 (mask 3),
		// only 0 to 3 pass.
		if ( !isDel && ( nextDigit < 0 || ( nextDigit & bw.getMask() ) != nextDigit ) ) return;
		CPUData data = CPUData.get( state, bw );
		switch ( editType ) {
		case REG_A:
			// Shifts one hex digit in and masks back to the width. At 16 bits, A=0x1234 and typing
			// 5 gives 0x12345, which masks to 0x2345; delete clears the register to 0.
			data.setRegA( Value.createKnown( bw, ( isDel ? 0 : data.getRegA().toIntValue() * 16 + nextDigit ) & bw.getMask() ) );
			break;
		case REG_D:
			data.setRegD( Value.createKnown( bw, ( isDel ? 0 : data.getRegD().toIntValue() * 16 + nextDigit ) & bw.getMask() ) );
			break;
		case REG_PC:
			data.setRegPC( Value.createKnown( bw, ( isDel ? 0 : data.getRegPC().toIntValue() * 16 + nextDigit ) & bw.getMask() ) );
			break;
		}
		// Invalidating the state makes the canvas repaint with the new register value.
		state.fireInvalidated();
	}
}
