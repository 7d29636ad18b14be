/*
 * Drives the CPU component, tool 4 of Components, through TestState with one instruction and one
 * rising edge per step, then checks outM, writeM, addressM and pc, which every port change
 * recomputes.
 */
package edu.lorrorel.nand2tetris;

import static org.junit.Assert.assertEquals;

import com.cburch.logisim.data.Value;

import org.junit.Test;

public class CPUTest {
	// ports: inM, instruction, reset, clock, outM, writeM, addressM, pc
	private static final int IN_M = 0, INSTRUCTION = 1, RESET = 2, CLOCK = 3;
	private static final int OUT_M = 4, WRITE_M = 5, ADDRESS_M = 6, PC = 7;

	/** Feeds each instruction and gives it one clock edge. */
	private static TestState run(TestState cpu, int... program) {
		for (int instruction : program)
			cpu.set(INSTRUCTION, instruction).tick(CLOCK);
		return cpu;
	}

	private static TestState reset() {
		// The reset edge decodes instruction 0 as @0 and sets PC to 0, so each program starts with
		// A and PC at 0.
		return new TestState(4).set(IN_M, 0).set(RESET, 1).set(INSTRUCTION, 0).tick(CLOCK).set(RESET, 0);
	}

	@Test
	public void runsAHackProgram() {
		// @2, D=A, @3, D=D+A, @0, then M=D on the instruction input
		TestState cpu = run(reset(), 0x0002, 0xEC10, 0x0003, 0xE090, 0x0000);
		// With no tick, 0xE308 (M=D) only changes the outputs: outM is D = 2 + 3, and pc is 5
		// after five edges.
		cpu.set(INSTRUCTION, 0xE308);
		assertEquals(5, cpu.get(OUT_M));
		assertEquals(1, cpu.get(WRITE_M));
		assertEquals(0, cpu.get(ADDRESS_M));
		assertEquals(5, cpu.get(PC));
		// D=M reads inM (a = 1)
		run(cpu.set(IN_M, 7), 0xFC10, 0xE310);
		assertEquals(7, cpu.get(OUT_M));
		assertEquals(0, cpu.get(WRITE_M));
	}

	@Test
	public void jumpsToAWhenTheConditionHoldsAndResetsToZero() {
		// D=1 (D=1: 0xEFD0), @9, D;JLT not taken, D;JGT taken
		TestState cpu = run(reset(), 0xEFD0, 0x0009, 0xE304);
		assertEquals(3, cpu.get(PC));
		run(cpu, 0xE301);
		assertEquals(9, cpu.get(PC));
		// Reset takes precedence over the taken D;JGT still on the input, and A keeps 9 because
		// that instruction's dest bits are 000.
		cpu.set(RESET, 1).tick(CLOCK);
		assertEquals(0, cpu.get(PC));
		assertEquals(9, cpu.get(ADDRESS_M));
	}

	@Test
	public void pokerSetsTheRegistersThatTheOutputsUse() throws Exception {
		TestState cpu = reset();
		// These points are the A, D and PC readouts that CPU paints at x + 145; the asserts below
		// imply A = 0x2A and D = 0x3A - 0x2A = 0x10.
		cpu.poke(CPUPoker.class, 145, 45, "\u007f2a");
		cpu.poke(CPUPoker.class, 145, 90, "\u007f10");
		cpu.set(INSTRUCTION, 0xE088);  // M=D+A
		assertEquals(0x2A, cpu.get(ADDRESS_M));
		assertEquals(0x3A, cpu.get(OUT_M));
		cpu.poke(CPUPoker.class, 145, 135, "\u007f4");
		assertEquals(4, cpu.get(PC));
	}

	@Test
	public void undefinedInputsDoNotThrow() {
		TestState cpu = new TestState(4);
		cpu.set(CLOCK, 0).set(CLOCK, 1).set(INSTRUCTION, Value.createError(cpu.getPort(INSTRUCTION).getBitWidth()));
		run(cpu, 0xFC10, 0xE307);
		assertEquals(0, cpu.set(RESET, 1).tick(CLOCK).get(PC));
	}
}
