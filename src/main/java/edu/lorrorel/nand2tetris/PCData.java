/*
 * Holds the per-instance state of a clocked register: the last clock level seen and the stored
 * value. get creates it lazily on first use, and updateClock compares each new clock level with
 * the one the previous call stored before replacing it.
 */
package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstanceData;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.StdAttr;

class PCData implements InstanceData, Cloneable {
	private Value lastClock;
	private Value value;

	public static PCData get(InstanceState state, BitWidth width) {
		PCData data = (PCData) state.getData();
		// A fresh instance starts with a null previous clock, so its first update can't report a
		// rising or falling edge.
		if (data == null) {
			data = new PCData(null, Value.createUnknown(width));
			state.setData(data);
		}
		return data;
	}

	public PCData(Value clock, Value value) {
		lastClock = clock;
		this.value = value;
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

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
	}
}
