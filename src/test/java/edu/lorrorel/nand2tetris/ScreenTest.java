/*
 * Tests the Screen component, tool 3, through TestState: a write needs load and a rising edge,
 * unwritten words read 0, stored bits reach the ScreenData image, and an undefined address writes
 * nothing.
 */
package edu.lorrorel.nand2tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Value;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ScreenTest {
	// ports: in, load, address, clock, out
	private static final int IN = 0, LOAD = 1, ADDRESS = 2, CLOCK = 3, OUT = 4;
	private static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;

	@Test
	public void writesAWordOnAClockEdgeWithLoadAndDrawsItsBits() {
		TestState screen = new TestState(3).set(IN, 0x8005).set(LOAD, 1).set(ADDRESS, 33);
		assertEquals(0, screen.get(OUT));
		assertEquals(0x8005, screen.tick(CLOCK).get(OUT));
		BufferedImage image = ((ScreenData) screen.getData()).image;
		// address 33 is row 1, word 1: bit i is the pixel (16 + i, 1)
		assertEquals(WHITE, image.getRGB(16, 1));
		// 0x8005 has bits 0, 2 and 15 set, which the asserts expect as WHITE at x = 16, 18 and 31;
		// clear bit 1 and the next word's pixel 32 are BLACK.
		assertEquals(BLACK, image.getRGB(17, 1));
		assertEquals(WHITE, image.getRGB(18, 1));
		assertEquals(WHITE, image.getRGB(31, 1));
		assertEquals(BLACK, image.getRGB(32, 1));
		assertEquals(0, screen.set(ADDRESS, 8191).get(OUT));
	}

	@Test
	public void writesNothingWithoutLoadOrWithoutAnEdge() {
		TestState screen = new TestState(3).set(IN, 0x1234).set(LOAD, 0).set(ADDRESS, 7);
		assertEquals(0, screen.tick(CLOCK).get(OUT));
		assertEquals(0, screen.set(LOAD, 1).set(CLOCK, 1).set(CLOCK, 0).get(OUT));
		assertEquals(0x1234, screen.tick(CLOCK).get(OUT));
	}

	@Test
	public void anUndefinedAddressWritesNothingAndReadsAsAnError() {
		TestState screen = new TestState(3).set(IN, 0xFFFF).set(LOAD, 1).set(CLOCK, 0);
		screen.set(ADDRESS, Value.createKnown(BitWidth.create(13), 0).set(12, Value.UNKNOWN));
		// Unknown bit 12 leaves the address not fully defined, so the edge stores nothing and out
		// is an error; 0 and 4096, the two values that bit could take, still read 0.
		assertTrue(screen.set(CLOCK, 1).getPort(OUT).isErrorValue());
		assertEquals(0, screen.set(ADDRESS, 0).get(OUT));
		assertEquals(0, screen.set(ADDRESS, 4096).get(OUT));
	}
}
