/*
 * Opens hand-written csv files through the GUI helper and checks how each is classified and where
 * its translated copy is written. It also checks the computed columns: padding rows for time gaps,
 * downlink quality, tilt, unwrapped yaw and dead reckoning. The last test builds a SourceFile
 * directly to check the order in which header markers decide the type.
 */
package Files.Source.XlateCsv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Files.Source.SourceFile;
import Files.Source.SourceType;

import apps.Gui;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class XlateCsvTest
{
    // latitude that is 0.1 m north of 40.0
    static final double LAT_0_1_M = 40.0 + Math.toDegrees(0.1 / 6378137.0);

    /**
     * Parses one cell, and an empty cell would throw, so tests that expect empty cells read them
     * with get instead.
     */
    private static double num(List<String> cells, int row)
    {
        return Double.parseDouble(cells.get(row));
    }

    private String openCsv(File file) throws Exception
    {
        Gui.open(file);
        return Gui.view().sourceFile.getCsvName();
    }

    @Test
    public void translatesAMetricTxtCsvWithPaddingAndComputedColumns() throws Exception
    {
        // Four records at 0.0, 0.1, 0.5 and 0.6 s. The latitude moves 0.1 m north only in the
        // first step.
        File csv = Gui.write("metric.csv", Gui.TXT_HEADER,
                "0.0,40.0,-105.0,10.0,1.0,0.0,0.0,0,0,170,0",
                "0.1," + LAT_0_1_M + ",-105.0,10.5,1.0,0.0,-5.0,-5,0,-170,0.1",
                "0.5," + LAT_0_1_M + ",-105.0,10.5,1.0,0.0,0.0,0,5,-160,0.1",
                "0.6," + LAT_0_1_M + ",-105.0,10.5,1.0,0.0,0.0,0,0,170,0.1");
        String status = Gui.open(csv);
        assertTrue(status, status.contains("TXTLOGTOOLCSV"));
        String xlated = Gui.view().sourceFile.getCsvName();
        // The copy sits beside the input with ".csv" replaced by ".xlated.csv".
        assertEquals(csv.getAbsolutePath().replace(".csv", ".xlated.csv"), xlated);

        // 0.0, 0.1, three time-only rows in the 0.4 s gap, 0.5, 0.6
        List<String> time = Gui.column(xlated, "OSD.flyTime [s]");
        // Four records plus three padding rows make seven.
        assertEquals(7, time.size());
        assertEquals(0.2, num(time, 2), 1e-9);
        assertEquals(0.5, num(time, 5), 1e-9);
        // Padding rows carry only the time, so source and computed columns are empty there.
        assertEquals("", Gui.column(xlated, "OSD.yaw").get(3));
        assertEquals("", Gui.column(xlated, "Computed.tiltInclination:C").get(3));

        List<String> quality = Gui.column(xlated, "Computed.downlinkSigQuality:C");
        // Empty on the first row and filled from row 1 on.
        assertEquals("", quality.get(0));
        assertEquals(100.0, num(quality, 1), 1e-9);
        assertEquals(97.0, num(quality, 5), 1e-9);

        // nose down 5 gives its heading; right wing down 5 gives heading + 90
        assertEquals(5.0, num(Gui.column(xlated, "Computed.tiltInclination:C"), 1), 1e-9);
        List<String> direction = Gui.column(xlated, "Computed.tiltDirection:C");
        // Nose down gives direction 0, so row 1 keeps its heading of -170. At row 5 the right wing
        // is down, so -160 + 90 gives -70.
        assertEquals(-170.0, num(direction, 1), 1e-9);
        assertEquals(-70.0, num(direction, 5), 1e-9);

        // through +-180 either way the unwrapped yaw goes on
        List<String> yaw = Gui.column(xlated, "Computed.yawUnWrapped:C");
        // The jump from 170 to -170 is taken as +20, giving 190. -160 then gives 200, and 170
        // steps back 30 to 170.
        assertEquals(170.0, num(yaw, 0), 1e-9);
        assertEquals(190.0, num(yaw, 1), 1e-9);
        assertEquals(200.0, num(yaw, 5), 1e-9);
        assertEquals(170.0, num(yaw, 6), 1e-9);

        // dead reckoning at 1 m/s north; the GPS moved 0.1 m in the first 0.1 s only
        List<String> posN = Gui.column(xlated, "ImuCalcs.posN [m]:C");
        // At 1 m/s north the position reaches 0.1 at 0.1 s and 0.5 at 0.5 s.
        assertEquals(0.0, num(posN, 0), 1e-9);
        assertEquals(0.1, num(posN, 1), 1e-9);
        assertEquals(0.5, num(posN, 5), 1e-9);
        // The GPS moved 0.1 m in the first 0.1 s and then stopped, so the GPS velocity is 1 and
        // then 0, and its difference at row 5 is 0 - 1 = -1.
        assertEquals(1.0, num(Gui.column(xlated, "ImuCalcs.velN [m/s]:C"), 1), 1e-6);
        assertEquals(0.0, num(Gui.column(xlated, "ImuCalcs.velN [m/s]:C"), 5), 1e-6);
        assertEquals(-1.0, num(Gui.column(xlated, "ImuCalcs.diffVelN [m/s]:C"), 5), 1e-6);
        // Height going from 10 to 10.5 in 0.1 s gives -5, because down is positive.
        assertEquals(-5.0, num(Gui.column(xlated, "ImuCalcs.velD [m/s]:C"), 1), 1e-6);
        assertEquals(10.5, num(Gui.column(xlated, "ImuCalcs.Height [m]:C"), 1), 1e-9);
        // The dead-reckoned 0.5 m against the GPS 0.1 m gives 0.4.
        assertEquals(0.4, num(Gui.column(xlated, "ImuCalcs.positionError:C"), 5), 1e-6);
        // The latitude comes from the dead-reckoned 0.5 m, not from the GPS.
        assertEquals(40.0 + Math.toDegrees(0.5 / 6378137.0), num(Gui.column(xlated, "ImuCalcs.Lat:C"), 5), 1e-9);
        // The first row only anchors the origin, so it has no error yet.
        assertEquals("", Gui.column(xlated, "ImuCalcs.velocityError:C").get(0));
    }

    @Test
    public void imperialTxtCsvGetsImuCalcsInFeetAndMilesPerHour() throws Exception
    {
        // 10 mi/h north for 0.1 s is 1.4667 ft, and the GPS moved as much
        double lat = 40.0 + Math.toDegrees(10 * 1609.344 / 3600 * 0.1 / 6378137.0);
        // Only the header's unit labels differ, and that alone switches the calculation to feet
        // and mi/h.
        String xlated = openCsv(Gui.write("imperial.csv", Gui.TXT_HEADER.replace("[m/s]", "[mi/h]").replace("[m]", "[ft]"),
                "0.0,40.0,-105.0,30.0,10.0,0.0,0.0,0,0,0,0",
                "0.1," + lat + ",-105.0,30.0,10.0,0.0,0.0,0,0,0,1.5"));
        // 10 × 5280/3600 × 0.1 gives about 1.4667 ft.
        assertEquals(10.0 * 5280 / 3600 * 0.1, num(Gui.column(xlated, "ImuCalcs.posN [ft]:C"), 1), 1e-9);
        assertEquals(10.0, num(Gui.column(xlated, "ImuCalcs.velN [mi/h]:C"), 1), 1e-6);
        // The GPS offset, computed in feet from the same distance, matches the dead-reckoned one.
        assertEquals(0.0, num(Gui.column(xlated, "ImuCalcs.positionError:C"), 1), 1e-6);
        assertEquals(30.0, num(Gui.column(xlated, "ImuCalcs.Height [ft]:C"), 1), 1e-9);
    }

    @Test
    public void phantomHelpCsvGetsItsMessageLogAndGeneralCalcs() throws Exception
    {
        String status = Gui.open(Gui.write("phantom.csv", "OSD.flyTime [s],OSD.latitude,OSD.longitude,OSD.pitch,OSD.roll,OSD.yaw,APP.tip,APP.warning",
                "0.0,40.0,-105.0,0,0,0,,",
                "0.3,40.00001,-105.0,1,0,10,Takeoff,",
                "0.6,40.00002,-105.0,1,0,20,,Wind high"));
        assertTrue(status, status.contains("PHANTOMHELP"));
        // Each non-empty tip or warning cell becomes a line made of its time, its column name and
        // its text.
        assertEquals("0.3 APP.tip: Takeoff\n0.6 APP.warning: Wind high\n", Gui.eventLog());
        String xlated = Gui.view().sourceFile.getCsvName();
        // A 0.3 s gap gets two padding rows, so the 0.6 s record lands on row 6.
        assertEquals(20.0, num(Gui.column(xlated, "Computed.yawUnWrapped:C"), 6), 1e-9);
        // This type gets general calculations but no ImuCalcs columns.
        assertFalse(Gui.lines(xlated)[0].contains("ImuCalcs"));
    }

    @Test
    public void sepLineTsvAndAlreadyTranslatedCsvsOpenTheCsvWay() throws Exception
    {
        // A leading "sep=," line makes a ".nosep" copy in temp, and that copy is what gets
        // translated.
        String xlated = openCsv(Gui.write("sep.csv", "sep=,", Gui.TXT_HEADER, "0.0,40.0,-105.0,10.0,1.0,0.0,0.0,0,0,0,0"));
        assertEquals(SourceType.TXTLOGTOOLCSV, Gui.view().sourceFile.getSrcType());
        assertTrue(xlated, xlated.endsWith(".CsvViewDir/temp/sep.nosep.xlated.csv"));
        // A single record gets no padding.
        assertEquals(1, Gui.column(xlated, "ImuCalcs.Lat:C").size());

        // Tab-separated input is classified as metric, and a decimal comma is kept as text.
        String fromTsv = openCsv(Gui.write("litchi.tsv", "latitude\tlongitude\tvelocityXRaw", "40.0\t-105.0\t1,5"));
        assertEquals(SourceType.LITCHI_METRIC, Gui.view().sourceFile.getSrcType());
        assertEquals("1,5", Gui.column(fromTsv, "velocityXRaw").get(0));

        File done = Gui.write("done.csv", Gui.TXT_HEADER + ",ImuCalcs.Lat:C", "0.0,40.0,-105.0,10.0,1.0,0.0,0.0,0,0,0,0,40.0");
        // A header that already has an ImuCalcs column is opened as it is, with no new copy.
        assertEquals(done.getAbsolutePath(), openCsv(done));
    }

    private SourceType typeOf(String header) throws Exception
    {
        Gui.view();
        SourceFile sourceFile = new SourceFile(Gui.write("header.csv", header).getAbsolutePath());
        // Reads the header and classifies it, leaving the type null when no marker matches.
        sourceFile.obtainCsv();
        return sourceFile.getSrcType();
    }

    @Test
    public void headerClassificationTakesTheFirstMarkerInOrder() throws Exception
    {
        // The first marker wins: offsetTime beats the later OSD.flyTime.
        assertEquals(SourceType.DATCON, typeOf("offsetTime,CALC.distance,OSD.flyTime [s]"));
        assertEquals(SourceType.DATGENERIC, typeOf("offsetTime,ConvertDatGeneric"));
        assertEquals(SourceType.PHANTOMHELP, typeOf("OSD.flyTime [s],velocityXRaw"));
        assertEquals(SourceType.AUTOLOGIC_METRIC, typeOf("Date/Time (GMT),speed(mph)"));
        assertEquals(SourceType.AUTOLOGIC_IMPERIAL, typeOf("Date/Time (GMT),Device Speed (mph)"));
        assertEquals(SourceType.AirData, typeOf("time(millisecond),speed(mph)"));
        // Neither marker combination matches, so there is no type.
        assertNull(typeOf("time(millisecond),latitude"));
    }
}
