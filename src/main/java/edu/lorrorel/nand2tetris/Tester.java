/*
 * Builds a Logisim component whose port layout is read from /tmp/tester.txt each time the factory
 * is constructed. The first line lists input ports and the second lists output ports, each after a
 * leading tag token. The constructor stores these descriptions, sizes a rectangle to fit the
 * longer column, and places one port per entry. The painting code reuses the stored names as port
 * labels. WIDTH, HEIGHT, ULX and ULY are static, so every construction overwrites the values
 * shared by all Tester objects.
 */
package edu.lorrorel.nand2tetris;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

class Tester extends InstanceFactory {
    // ULX, ULY is the upper-left corner of the Tester
    private static int WIDTH = 0, HEIGHT = 0, ULX = 0, ULY = 0;
    private final static int SPACING = 30; // in pixels on screen
    /**
     * These are filled by the constructor; numPorts is only set once both lines have been read.
     */
    private int numPorts = 0, numInPorts = 0, numOutPorts = 0;
    // note: ports 0, ..., numInPorts-1 are input ports,
    // numInPorts, ..., numPorts-1  are output ports
    ArrayList<String[]> portsDescr = new ArrayList<String[]>();
    public Tester()
    { super("Tester");
        // first line: tag followed by input ports, second line: tag followed by output ports,
        // each port written as name or name:bits
        try (Scanner scanner = new Scanner(new File("/tmp/tester.txt"))) {
            String line = scanner.nextLine();
            Scanner lineScanner = new Scanner(line);
            System.out.println("line: " + line);
            System.out.println("tag: " + lineScanner.next());
            numInPorts = 0;
            while (lineScanner.hasNext()) {
                // Splitting on ':' turns "a:16" into {"a","16"} and "a" into {"a"}.
                portsDescr.add(lineScanner.next().trim().split(":"));
                numInPorts++;
            }
            line = scanner.nextLine();
            lineScanner = new Scanner(line);
            System.out.println("line: " + line);
            System.out.println("tag: " + lineScanner.next());
            numOutPorts = 0;
            while (lineScanner.hasNext()) {
                portsDescr.add(lineScanner.next().trim().split(":"));
                numOutPorts++;
            }
        }
        catch (Exception e) {
            System.out.println(e);
            // On any failure, the constructor returns before the bounds, attributes and ports are
            // set.
            return;
        }
        numPorts = numInPorts + numOutPorts;
        WIDTH = 60;
        // For 4 inputs, HEIGHT is 30*3=90; 90/10=9 is odd, so HEIGHT becomes 100 and the
        // half-height stays a multiple of 10.
        HEIGHT = SPACING * (Math.max(numInPorts, numOutPorts) - 1);
        if ((HEIGHT / 10) % 2 != 0) HEIGHT += 10;
        ULX = -WIDTH;
        ULY = -HEIGHT / 2;
        setOffsetBounds(Bounds.create(ULX, ULY, WIDTH, HEIGHT));
        setAttributes(
                new Attribute[]{
                        StdAttr.EDGE_TRIGGER},
                new Object[]{
                        StdAttr.TRIG_RISING});
        Port[] ports = new Port[numPorts];
        for (int i=0; i < portsDescr.size(); i++) {
            String portName; int portBits=1;
            String[] ss = portsDescr.get(i);
            portName = ss[0];
            if (ss.length == 2) {
                // Only a single colon yields a width; any other split keeps 1 bit.
                portBits = Integer.valueOf(ss[1]);
            }
            if (i < numInPorts) { // i is an input port number
                // Inputs sit on the right edge (x=0) and outputs on the left edge (x=-WIDTH),
                // spaced SPACING apart from the top.
                ports[i] = new Port(ULX + WIDTH, ULY + i * SPACING, Port.INPUT, portBits);
            } else { // i is an output port number
                ports[i] = new Port(ULX, ULY + (i - numInPorts) * SPACING, Port.OUTPUT, portBits);
            }
        }
        setPorts(ports);
    }

    public void propagate(InstanceState state)
    {
    }

    public void paintInstance(InstancePainter painter)
    {   painter.drawRectangle(painter.getBounds(), "");
        painter.getGraphics().setColor(Color.BLACK);
        for (int i=0; i < portsDescr.size(); i++) {
            painter.drawPort(i,portsDescr.get(i)[0],i < numInPorts ? Direction.WEST : Direction.EAST);
        }
    }
}
