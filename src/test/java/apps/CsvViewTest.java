/*
 * Opens csv files with different headers through Gui.open, checking the status line, the enabled
 * menu items and the chosen player folder. It also checks that the units menu choice is stored and
 * read back through Persist across a restart.
 */
package apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Files.Persist;
import Files.Source.WorkingDir;

import org.junit.Test;

public class CsvViewTest
{
    @Test
    public void opensLitchiAndAirDataCsvsByTheirHeaderAndRefusesAnUnknownOne() throws Exception
    {
        // Judging by these cases, a latitude, longitude and velocityXRaw header is read as metric
        // Litchi. Adding speed(mph) makes it imperial, and a time(millisecond) header is read as
        // AirData.
        String status = Gui.open(Gui.write("litchi.csv", "latitude,longitude,velocityXRaw", "40.0,-105.0,1"));
        assertTrue(status, status.contains("LITCHI_METRIC") && status.contains("1 records"));
        assertTrue(Gui.view().geoPlayerItem.isEnabled());
        assertFalse(Gui.view().eventLogItem.isEnabled());

        status = Gui.open(Gui.write("litchiMph.csv", "latitude,longitude,velocityXRaw,speed(mph)", "40.0,-105.0,1,2"));
        assertTrue(status, status.contains("LITCHI_IMPERIAL"));

        status = Gui.open(Gui.write("airData.csv", "time(millisecond),latitude,longitude,speed(mph)", "0,40.0,-105.0,1"));
        assertTrue(status, status.contains("AirData"));
        assertTrue(WorkingDir.instance.getPlayerDir().getPath().endsWith("AirDataPlayers"));

        status = Gui.open(Gui.write("other.csv", "a,b", "1,2"));
        assertTrue(status, status.endsWith("other.csv could not be opened"));
    }

    @Test
    public void unitsChoiceIsKeptAfterARestart() throws Exception
    {
        Gui.view().imperialItem.doClick();
        // The field is reset in memory so that the restarted window has to read the stored
        // IMPERIAL choice back rather than find it left over.
        Persist.tCTUnits = Persist.TCTUnits.METRIC;
        CsvView restarted = Gui.restart();
        assertTrue(restarted.imperialItem.isSelected());
        assertEquals(Persist.TCTUnits.IMPERIAL, Persist.tCTUnits);

        restarted.metricItem.doClick();
        // Reloading from storage shows that clicking metric saved the choice, not just set the
        // field.
        Persist.load();
        assertEquals(Persist.TCTUnits.METRIC, Persist.tCTUnits);
    }
}
