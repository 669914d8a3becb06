/*
 * Opens .DAT and csv inputs through the GUI helper and checks the detected source type, the record
 * count, the signal definitions file and values in the produced csv.
 */
package Files.Source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apps.CsvView;
import apps.Gui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RunDatConTest
{
    /**
     * A stand-in .DAT with a GPS record each 600 ticks, carrying the given GPS seconds, and an ATTI
     * record between each two.
     */
    static File dat(String name, long... gpsSecs) throws Exception
    {
        List<String> lines = new ArrayList<String>();
        lines.add("BUILD P4");
        for (int i = 0; i < gpsSecs.length; i++)
        {
            lines.add((1000 + 600 * i) + " GPS " + (40.0 + i * 0.00001) + " -105.0 1500 " + gpsSecs[i]);
            lines.add((1300 + 600 * i) + " ATTI 1.0 2.0 " + (10 * i));
        }
        return Gui.write(name, lines.toArray(new String[0]));
    }

    @Test
    public void datOpensAsDatGenericWithOffsetTimeAndItsTypesDefs() throws Exception
    {
        // Ten seconds, the first two of them -1, give 10 GPS and 10 ATTI records, 20 in all.
        String status = Gui.open(dat("flight.DAT", -1, -1, 100, 101, 102, 103, 104, 105, 106, 107));
        assertTrue(status, status.contains("DATGENERIC") && status.contains("20 records"));
        String csv = Gui.view().sourceFile.getCsvName();
        List<String> offsetTime = Gui.column(csv, "offsetTime");
        assertEquals(0.0, Double.parseDouble(offsetTime.get(0)), 1e-9);
        // offsetTime counts from the first tick at 600 ticks per second. Tick 1300 gives 0.5, and
        // the last ATTI at tick 6700 gives 9.5.
        assertEquals(300.0 / 600, Double.parseDouble(offsetTime.get(1)), 1e-9);
        assertEquals(5700.0 / 600, Double.parseDouble(offsetTime.get(19)), 1e-9);
        // The last pair has i = 9, so its yaw is 90.
        assertEquals("90", Gui.column(csv, "ATTI:yaw").get(19));
        // Rows alternate GPS and ATTI, so row 5 is the third GPS record, at 40 + 2 × 0.00001.
        assertEquals("40.00002", Gui.column(csv, "GPS:Lat").get(5));
        assertEquals(CsvView.getInstallDir() + "defs/datP4Signals.xml", SourceFile.getSigDefsFile(Gui.view().sourceFile));
    }

    @Test
    public void clockNeedsMoreThanFiveGpsSecondsSinceTheLastLostFix() throws Exception
    {
        // Seven seconds without -1 are refused. After a -1, the seconds 105 to 110 are refused,
        // while 105 to 112 open.
        String status = Gui.open(dat("short.DAT", 100, 101, 102, 103, 104, 105, 106));
        assertTrue(status, status.endsWith("short.DAT could not be opened"));
        status = Gui.open(dat("lost.DAT", 100, 101, 102, 103, 104, -1, 105, 106, 107, 108, 109, 110));
        assertTrue(status, status.endsWith("lost.DAT could not be opened"));
        status = Gui.open(dat("regained.DAT", 100, 101, 102, -1, 105, 106, 107, 108, 109, 110, 111, 112));
        assertTrue(status, status.contains("DATGENERIC"));
    }

    @Test
    public void offsetTimeCsvWithoutConverterNameIsDatConWithTheDatDefs() throws Exception
    {
        // A header with offsetTime and no converter column gives DATCON and a relative, non-P4
        // definitions path.
        String status = Gui.open(Gui.write("datcon.csv", "tickNo,offsetTime,GPS:Lat,GPS:Long", "1000,0.0,40.0,-105.0"));
        assertTrue(status, status.contains("DATCON"));
        assertEquals("defs/datSignals.xml", SourceFile.getSigDefsFile(Gui.view().sourceFile));
    }
}
