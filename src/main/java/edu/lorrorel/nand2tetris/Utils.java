package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.Value;

public class Utils {
    /**
     * Maps a Java boolean to the one-bit TRUE or FALSE value.
     */
    public static Value boolValue(boolean b)
    { return b?Value.TRUE:Value.FALSE; }
}
