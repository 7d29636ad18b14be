package edu.lorrorel.nand2tetris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.tools.Tool;

import org.junit.Test;

public class ComponentsTest {

	@Test
	public void libraryListsItsToolsInOrder() {
		Components library = new Components();
		assertEquals("nand2tetris", library.getDisplayName());
		StringBuilder names = new StringBuilder();
		for (Object tool : library.getTools())
			names.append(((Tool) tool).getName()).append(' ');
		assertEquals("ALU Inc PC Screen CPU Loader Jumper ", names.toString());
	}

	/** Sets x, y and the control bits zx nx zy ny f no; returns {out, zr, ng}. */
	private static int[] alu(int x, int y, String controls) {
		TestState alu = new TestState(0).set(0, x).set(1, y);
		for (int i = 0; i < 6; i++)
			alu.set(2 + i, controls.charAt(i) - '0');
		return new int[] { alu.get(8), alu.get(9), alu.get(10) };
	}

	@Test
	public void aluComputesOutZrAndNg() {
		assertEquals(8, alu(5, 3, "000010")[0]);
		assertEquals(2, alu(5, 3, "010011")[0]);
		int[] zero = alu(3, 3, "010011");
		assertEquals(0, zero[0]);
		assertEquals(1, zero[1]);
		assertEquals(0, zero[2]);
		int[] negative = alu(3, 5, "010011");
		assertEquals(0xFFFE, negative[0]);
		assertEquals(0, negative[1]);
		assertEquals(1, negative[2]);
		// x & y, and !x: zx nx zy ny f no = 0 0 1 1 0 1
		assertEquals(1, alu(5, 3, "000000")[0]);
		assertEquals(0xFFFA, alu(5, 3, "001101")[0]);
	}

	@Test
	public void incAddsOneAtThePortWidth() {
		TestState inc = new TestState(1);
		assertEquals(42, inc.set(0, 41).get(1));
		assertEquals(0, inc.set(0, 0xFFFF).get(1));
		inc.set(0, Value.createKnown(BitWidth.create(16), 1).set(3, Value.UNKNOWN));
		assertTrue(inc.getPort(1).isErrorValue());
	}

	@Test
	public void loaderDrivesTheLoadSignals() {
		// ports d1 d2 d3 ctype; outputs loadA loadD loadM at 4, 5, 6
		TestState loader = new TestState(5).set(0, 0).set(1, 1).set(2, 1).set(3, 0);
		assertEquals("100", loads(loader));
		loader.set(3, 1);
		assertEquals("011", loads(loader));
		loader.set(0, 1).set(1, 0).set(2, 0);
		assertEquals("100", loads(loader));
	}

	private static String loads(TestState loader) {
		return "" + loader.get(4) + loader.get(5) + loader.get(6);
	}

	@Test
	public void jumperFollowsTheHackJumpRule() {
		// rows: zr ng, then jump for opcodes 0..7 (null, JGT, JEQ, JGE, JLT, JNE, JLE, JMP)
		int[][] table = { { 0, 0, 0, 1, 0, 1, 0, 1, 0, 1 }, { 1, 0, 0, 0, 1, 1, 0, 0, 1, 1 },
				{ 0, 1, 0, 0, 0, 0, 1, 1, 1, 1 } };
		TestState jumper = new TestState(6);
		for (int[] row : table)
			for (int opcode = 0; opcode < 8; opcode++) {
				jumper.set(0, row[0]).set(1, row[1]).set(2, opcode);
				assertEquals("zr " + row[0] + " ng " + row[1] + " opcode " + opcode, row[2 + opcode], jumper.get(3));
			}
		// 7 jumps even on flags that are not known
		jumper.set(0, Value.UNKNOWN).set(1, Value.UNKNOWN).set(2, 7);
		assertEquals(1, jumper.get(3));
		assertEquals(0, jumper.set(2, 0).get(3));
	}
}
