/*
 * Keeps the contents of a 512 by 256 monochrome screen both as a word array and as an image, plus
 * the last clock level for edge detection. setValue keeps the two in step by storing the word and
 * repainting its 16 pixels, while getValue only reads the array. get creates the data lazily.
 */
package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstanceData;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.StdAttr;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

class ScreenData implements InstanceData, Cloneable {
	private Value lastClock;
	public BufferedImage image;
	public Value[][] memory;

	public static ScreenData get(InstanceState state, BitWidth width) {
		ScreenData data = (ScreenData) state.getData();
		if (data == null) {
			data = new ScreenData(null);
			state.setData(data);
		}
		return data;
	}

	public ScreenData(Value clock) {
		lastClock = clock;
		// 256 rows of 32 words, each drawn as 16 pixels, give 512 pixels per row; words never
		// written read back as null.
		memory = new Value[256][32];
		image = new BufferedImage(512, 256, BufferedImage.TYPE_BYTE_BINARY);
		Graphics g = image.getGraphics();
		g.setColor(Color.WHITE);
		g.clearRect(0, 0, image.getWidth(), image.getHeight());
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public boolean updateClock(Value newClock, Object trigger) {
		final Value old = lastClock;
		lastClock = newClock;
		if (trigger == null || trigger == StdAttr.TRIG_RISING) {
			return old == Value.FALSE && newClock == Value.TRUE;
		} else if (trigger == StdAttr.TRIG_FALLING) {
			return old == Value.TRUE && newClock == Value.FALSE;
		} else if (trigger == StdAttr.TRIG_HIGH) {
			return newClock == Value.TRUE;
		} else if (trigger == StdAttr.TRIG_LOW) {
			return newClock == Value.FALSE;
		} else { // any other trigger acts on the rising edge
			return old == Value.FALSE && newClock == Value.TRUE;
		}
	}

	public Value getValue(Value address) {
		int rowl = memory[0].length;
		int ia = address.toIntValue();
		return memory[ia / rowl][ia % rowl];
	}

	public void setValue(Value value, Value address) {
		int rowl = memory[0].length;
		int ia = address.toIntValue();
		int row = ia / rowl;
		int col = ia % rowl;
		memory[row][col] = value;

		// each word covers 16 pixels of its row, least significant bit leftmost
		Graphics g = image.getGraphics();
		int val = value.toIntValue();
		int mask = 1;
		int x, y;
		x = col * 16;
		y = row;
		for (int i = 0; i < 16; i++) {
			if ((mask & val) != 0)
				g.setColor(Color.WHITE);
			else
				g.setColor(Color.BLACK);
			g.drawLine(x, y, x, y);
			mask = mask << 1;
			x++;
		}
	}
}
