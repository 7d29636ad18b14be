package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstanceState;

/**
 * Per-instance state for the CPU: the A and D registers, and the PC register with the last sampled
 * clock, which it keeps as a PCData does. clone is a shallow copy, so the Values are shared.
 */
class CPUData extends PCData {
	private Value regA;
	private Value regD;

	/**
	 * Created lazily on first access, with every register unknown, as PCData starts.
	 */
	public static CPUData get(InstanceState state, BitWidth width) {
		CPUData data = (CPUData) state.getData();
		if (data == null) {
			final Value unknown = Value.createUnknown(width);
			data = new CPUData(unknown, unknown, unknown);
			state.setData(data);
		}
		return data;
	}

	public CPUData(Value regA, Value regD, Value regPC) {
		super(null, regPC);
		this.regA = regA;
		this.regD = regD;
	}

	/**
	 * The Hack jump rule on the bits j1 j2 j3 (4, 2, 1): j1 jumps on a negative result, j2 on
	 * zero, j3 on a positive one. 0 never jumps and 7 always does.
	 */
	public static boolean isJump(int opcode, Value zr, Value ng) {
		return opcode == 7
				|| ((opcode & 4) != 0 && ng == Value.TRUE)
				|| ((opcode & 2) != 0 && zr == Value.TRUE)
				|| ((opcode & 1) != 0 && zr == Value.FALSE && ng == Value.FALSE);
	}

	public Value getRegA() {
		return regA;
	}

	public void setRegA(Value regA) {
		this.regA = regA;
	}

	public Value getRegD() {
		return regD;
	}

	public void setRegD(Value regD) {
		this.regD = regD;
	}

	public Value getRegPC() {
		return getValue();
	}

	public void setRegPC(Value regPC) {
		setValue(regPC);
	}
}
