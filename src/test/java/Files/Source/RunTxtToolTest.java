/*
 * Checks that the file chooser offers .txt logs and that such a log is converted to a translated
 * csv with computed columns and an event log. It also checks that the droneType line picks the
 * converter, that imperial units change the units, and that text which is not a log is refused.
 */
package Files.Source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Files.Persist;

import apps.Gui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class RunTxtToolTest
{
    /**
     * Three OSD rows at 0.0, 0.1 and 0.5 s, plus two message rows whose text ends up in the event
     * log.
     */
    static File txtLog(String name, int droneType) throws Exception
    {
        return Gui.write(name, "droneType " + droneType,
                "0.0 OSD 40.0 -105.0 10.0 1.0 0.0 0.0 0.0 0.0 0.0",
                "0.1 OSD 40.0000009 -105.0 10.1 1.0 0.0 -1.0 -5.0 0.0 10.0",
                "0.2 TIP Take off",
                "0.5 OSD 40.0000027 -105.0 10.3 1.0 0.5 -1.0 -5.0 2.0 20.0",
                "0.6 WARN Low battery");
    }

    @Test
    public void txtLogOpensThroughTheConverterWithItsEventLog() throws Exception
    {
        assertTrue(new SourceFileChooser(Gui.view()).getViableTypes().contains(".txt"));
        String status = Gui.open(txtLog("flight.txt", 11));
        assertTrue(status, status.contains("TXTLOGTOOLCSV") && status.contains("6 records"));
        String csv = Gui.view().sourceFile.getCsvName();
        // The translated copy goes into the temp folder under .CsvViewDir, with ".xlated" before
        // ".csv".
        assertTrue(csv, csv.endsWith(".CsvViewDir/temp/flight.xlated.csv"));
        // three time-only rows fill the 0.4 s gap
        assertEquals(0.3, Double.parseDouble(Gui.column(csv, "CALC.distance [m]").get(5)), 0.001);
        // Row 5 is the 0.5 s record, which follows the three filler rows.
        assertEquals(0.5, Double.parseDouble(Gui.column(csv, "ImuCalcs.posN [m]:C").get(5)), 1e-9);
        assertEquals("0.2 TIP: Take off\n0.6 WARN: Low battery\n", Gui.eventLog());
    }

    @Test
    public void droneType58UsesTheMMConverter() throws Exception
    {
        // Log writes to standard error, so it is captured here to see which converter was chosen.
        // The finally block restores it even if opening throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try
        {
            Gui.open(txtLog("flight58.txt", 58));
        }
        finally
        {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Using TXTlogToCSVtoolMM"));
        assertEquals(SourceType.TXTLOGTOOLCSV, Gui.view().sourceFile.getSrcType());
    }

    @Test
    public void imperialUnitsGiveFeetAndMilesPerHour() throws Exception
    {
        // A static setting, reset in finally so that later tests run metric even if opening
        // throws.
        Persist.tCTUnits = Persist.TCTUnits.IMPERIAL;
        try
        {
            Gui.open(txtLog("imperial.txt", 11));
        }
        finally
        {
            Persist.tCTUnits = Persist.TCTUnits.METRIC;
        }
        String csv = Gui.view().sourceFile.getCsvName();
        // A height of 10 m expressed in feet.
        assertEquals(10.0 / 0.3048, Double.parseDouble(Gui.column(csv, "OSD.height [ft]").get(0)), 1e-9);
        // 1 m/s expressed in mi/h, about 2.2369.
        assertEquals(1.0 * 3600 / 1609.344, Double.parseDouble(Gui.column(csv, "ImuCalcs.velH [mi/h]:C").get(0)), 1e-9);
        // That speed times 5280/3600 gives ft/s, and times the 0.1 s step gives about 0.328 ft
        // north at row 1.
        assertEquals(1.0 * 3600 / 1609.344 * 5280 / 3600 * 0.1,
                Double.parseDouble(Gui.column(csv, "ImuCalcs.posN [ft]:C").get(1)), 1e-9);
    }

    @Test
    public void txtThatIsNotAFlightLogIsNotOpened() throws Exception
    {
        // No droneType line and no records, so no converter accepts the file.
        String status = Gui.open(Gui.write("notes.txt", "hello", "not a log"));
        assertTrue(status, status.endsWith("notes.txt could not be opened"));
    }
}
