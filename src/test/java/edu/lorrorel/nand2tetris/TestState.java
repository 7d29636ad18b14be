/*
 * Lets a library component run in a test: the constructor builds it from a tool in Components, set
 * stores one port value and calls propagate, the component writes its outputs into the same ports
 * array through setPort, and get reads them back as ints. The data field keeps CPUData, PCData or
 * ScreenData across calls, and poke drives an InstancePoker as a click and key presses would.
 */
package edu.lorrorel.nand2tetris;

import static org.junit.Assert.assertNotNull;

import com.cburch.logisim.comp.Component;
import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.AttributeSet;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceData;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePoker;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.proj.Project;
import com.cburch.logisim.tools.AddTool;
import com.cburch.logisim.tools.Pokable;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Test-side InstanceState: a component that Logisim builds from one of the library's tools, with
 * port values that the test sets and the component drives.
 */
class TestState implements InstanceState {
	final InstanceFactory factory;
	final Instance instance;
	private final Component comp;
	/**
	 * One Value per component end, indexed by the factory's port constants; inputs and outputs
	 * share it, and setPort ignores the delay.
	 */
	private final Value[] ports;
	private InstanceData data;

	TestState(int tool) {
		// The index is the position in the Components tool list, e.g. 2 for PC, 3 for Screen and 4
		// for CPU.
		factory = (InstanceFactory) ((AddTool) new Components().getTools().get(tool)).getFactory();
		comp = factory.createComponent(Location.create(0, 0), factory.createAttributeSet());
		instance = Instance.getInstanceFor(comp);
		ports = new Value[comp.getEnds().size()];
		// Ports start unknown at their end's width, so a port that a test never sets reads as
		// unknown.
		for (int i = 0; i < ports.length; i++)
			ports[i] = Value.createUnknown(comp.getEnd(i).getWidth());
	}

	TestState set(int port, int value) {
		return set(port, Value.createKnown(comp.getEnd(port).getWidth(), value));
	}

	TestState set(int port, Value value) {
		ports[port] = value;
		factory.propagate(this);
		return this;
	}

	/** One rising edge on the given clock port. */
	TestState tick(int clock) {
		// Setting 0 first makes the step a rising edge even if the clock already reads 1.
		return set(clock, 0).set(clock, 1);
	}

	int get(int port) {
		return ports[port].toIntValue();
	}

	/** Clicks the point (dx, dy) from the component's upper-left corner with the Poke tool and types keys. */
	void poke(Class<? extends InstancePoker> type, int dx, int dy, String keys) throws Exception {
		// Logisim offers the Poke tool only where the factory registered a poker.
		assertNotNull(comp.getFeature(Pokable.class));
		InstancePoker poker = type.newInstance();
		Canvas canvas = new Canvas();
		MouseEvent click = new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0,
				instance.getBounds().getX() + dx, instance.getBounds().getY() + dy, 1, false);
		// mouseReleased follows only when init accepts the click; keys then arrive as KEY_TYPED
		// events, and the final propagate carries the edit to the outputs.
		if (poker.init(this, click))
			poker.mouseReleased(this, click);
		for (char key : keys.toCharArray())
			poker.keyTyped(this, new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
		factory.propagate(this);
	}

	public Instance getInstance() { return instance; }
	public InstanceFactory getFactory() { return factory; }
	public Project getProject() { return null; }
	public AttributeSet getAttributeSet() { return instance.getAttributeSet(); }
	public <E> E getAttributeValue(Attribute<E> attr) { return instance.getAttributeValue(attr); }
	public Value getPort(int port) { return ports[port]; }
	public boolean isPortConnected(int port) { return true; }
	public void setPort(int port, Value value, int delay) { ports[port] = value; }
	public InstanceData getData() { return data; }
	public void setData(InstanceData data) { this.data = data; }
	public void fireInvalidated() { }
	public boolean isCircuitRoot() { return true; }
	public long getTickCount() { return 0; }
}
