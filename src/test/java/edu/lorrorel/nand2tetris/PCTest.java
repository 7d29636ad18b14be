/*
 * Runs the PC component, tool 2, through TestState: clocked reset, load and inc, holding on other
 * clock changes, 16-bit wrap, and values typed with PCPoker.
 */
package edu.lorrorel.nand2tetris;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PCTest {
	// ports: in, load, inc, reset, clock, out
	private static final int IN = 0, LOAD = 1, INC = 2, RESET = 3, CLOCK = 4, OUT = 5;

	@Test
	public void countsLoadsResetsAndHoldsOnRisingEdges() {
		TestState pc = new TestState(2).set(IN, 0x1234).set(LOAD, 0).set(INC, 0).set(RESET, 1);
		assertEquals(0, pc.tick(CLOCK).get(OUT));
		pc.set(RESET, 0).set(INC, 1);
		assertEquals(1, pc.tick(CLOCK).get(OUT));
		assertEquals(2, pc.tick(CLOCK).get(OUT));
		// a clock held high, a falling edge and a clock held low change nothing
		assertEquals(2, pc.set(CLOCK, 1).set(CLOCK, 0).set(CLOCK, 0).get(OUT));
		pc.set(LOAD, 1);
		assertEquals(0x1234, pc.tick(CLOCK).get(OUT));
		// Load is still 1 here, so reset takes precedence over load.
		pc.set(RESET, 1);
		assertEquals(0, pc.tick(CLOCK).get(OUT));
		pc.set(RESET, 0).set(LOAD, 0).set(INC, 0);
		assertEquals(0, pc.tick(CLOCK).get(OUT));
		assertEquals(0xFFFF, pc.set(LOAD, 1).set(IN, 0xFFFF).tick(CLOCK).get(OUT));
		// 0xFFFF + 1 does not fit in 16 bits, and out reads 0.
		assertEquals(0, pc.set(LOAD, 0).set(INC, 1).tick(CLOCK).get(OUT));
	}

	@Test
	public void pokerSetsTheValueThatOutShows() throws Exception {
		TestState pc = new TestState(2);
		// (80, 30) is where PC paints its readout; poke ends with a propagate, so out shows each
		// typed value at once.
		pc.poke(PCPoker.class, 80, 30, "\u007f12a");
		assertEquals(0x12A, pc.get(OUT));
		pc.poke(PCPoker.class, 80, 30, "bcdz");
		assertEquals(0xABCD, pc.get(OUT));
		pc.poke(PCPoker.class, 80, 30, "\b");
		assertEquals(0, pc.get(OUT));
	}
}
