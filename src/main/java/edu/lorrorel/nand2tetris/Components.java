/*
 * Registers a Logisim library shown as "nand2tetris" with seven AddTools for ALU, Inc, PC, Screen,
 * CPU, Loader and Jumper. The list is built once in the constructor and returned on every getTools
 * call.
 */
package edu.lorrorel.nand2tetris;

import com.cburch.logisim.tools.AddTool;
import com.cburch.logisim.tools.Library;
import com.cburch.logisim.tools.Tool;

import java.util.Arrays;
import java.util.List;

public class Components extends Library {
	
	private List tools;
	
	public Components() {
		tools = Arrays.asList( new Tool[] { new AddTool( new ALU() ),
				new AddTool( new Inc() ), new AddTool( new PC() ),
				new AddTool( new Screen() ), new AddTool( new CPU() ),
				new AddTool( new Loader() ), new AddTool( new Jumper() ) } ); 
	}

	public String getDisplayName() {
		return "nand2tetris";
	}

	public List getTools() {
		return tools;
	}

}
