/*
 * Runs a local static-map server for the class and points the map URL property at it. Each test
 * opens a GeoPlayer over a two-record csv and renders the chart off-screen, counting pixels of one
 * colour to see the map and the paths. The tests cover the centre and zoom, hiding and recolouring
 * from the path picker, and the dialogs shown when the map key is refused or the public-key notice
 * is dismissed.
 */
package Player.Geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Files.Persist;

import apps.CsvView;
import apps.Gui;

import com.sun.net.httpserver.HttpServer;

import info.monitorenter.gui.chart.GeoChart;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import maps.StaticMapServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GeoPlayerTest
{
    /**
     * The key the local server accepts.
     */
    private static final String KEY = "test-key";
    // the stand-in's placeholder map
    private static final Color MAP = new Color(60, 80, 60);
    private static HttpServer mapServer;

    @BeforeClass
    public static void startMapServer() throws Exception
    {
        // Port 0 takes any free port, and the bound port is then written into the URL.
        mapServer = StaticMapServer.start(0, KEY);
        System.setProperty("googlemaps.url", "http://127.0.0.1:" + mapServer.getAddress().getPort() + "/maps/api/staticmap");
    }

    @AfterClass
    public static void stopMapServer()
    {
        mapServer.stop(0);
    }

    private static GeoPlayer openGeoPlayer(String key, boolean dontCheck) throws Exception
    {
        // Two fixes 0.001° apart in both latitude and longitude.
        Gui.open(Gui.write("geo.csv", Gui.TXT_HEADER,
                "0.0,40.0,-105.0,10.0,0.0,0.0,0.0,0,0,90,0",
                "0.1,40.001,-104.999,10.0,0.0,0.0,0.0,0,0,90,0"));
        // Both settings are set before the GeoPlayer is built, so it sees them.
        Persist.privateGMKey = key;
        Persist.dontCheckGMKey = dontCheck;
        CsvView view = Gui.view();
        GeoPlayer[] geoPlayer = new GeoPlayer[1];
        // Builds on the event thread, and the array carries the result out of the lambda.
        SwingUtilities.invokeAndWait(() -> geoPlayer[0] = new GeoPlayer(view));
        return geoPlayer[0];
    }

    private static int count(GeoPlayer geoPlayer, Color color) throws Exception
    {
        // Sized to the chart's current size and painted on the event thread. Only exact RGB
        // matches count.
        BufferedImage image = new BufferedImage(geoPlayer.geoChart.getWidth(), geoPlayer.geoChart.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> geoPlayer.geoChart.paint(image.getGraphics()));
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB())
                    count++;
        return count;
    }

    private static void await(Callable<Boolean> condition) throws Exception
    {
        // Polls up to 100 times, 50 ms apart, then asserts, so a timeout fails instead of hanging.
        for (int i = 0; i < 100 && !condition.call(); i++)
            Gui.sleep(50);
        assertTrue(condition.call());
    }

    private static <T extends AbstractButton> T button(GeoPlayer geoPlayer, Class<T> type, String text, int skip)
    {
        int[] left = {skip};
        // Thanks to &&, left drops only on text matches, so skip 1 returns the second button with
        // that text.
        return Gui.find(geoPlayer, type, b -> b.getText().equals(text) && left[0]-- == 0);
    }

    // clicks on the event thread and tells whether the click asked for the map to be redrawn
    private static boolean clickRepaints(GeoPlayer geoPlayer, AbstractButton button) throws Exception
    {
        RepaintManager manager = RepaintManager.currentManager(geoPlayer.geoChart);
        boolean[] dirty = new boolean[1];
        SwingUtilities.invokeAndWait(() ->
        {
            // Marks the chart clean first, so any dirty region afterwards comes from the click.
            manager.markCompletelyClean(geoPlayer.geoChart);
            button.doClick();
            dirty[0] = !manager.getDirtyRegion(geoPlayer.geoChart).isEmpty();
        });
        return dirty[0];
    }

    @Test
    public void showsTheTxtPathsOnTheMapAndThePickerHidesAndColoursThem() throws Exception
    {
        GeoPlayer geoPlayer = openGeoPlayer(KEY, false);
        assertEquals("GPS", geoPlayer.getGeoPaths().get(0).getName());
        assertEquals("ImuCalcs", geoPlayer.getGeoPaths().get(1).getName());
        assertNull(geoPlayer.getHeadingSigGroup(geoPlayer.getGeoPaths().get(1)));
        // The map fills most of the 640 × 480 pixels.
        await(() -> count(geoPlayer, MAP) > 100000);

        // the bounds' centre, at the largest zoom whose 480 pixels hold the path's height
        GeoChart chart = geoPlayer.geoChart;
        // The midpoints of 40.0 and 40.001, and of -105.0 and -104.999.
        assertEquals(40.0005, chart.getCenter().lat, 1e-9);
        assertEquals(-104.9995, chart.getCenter().lng, 1e-9);
        assertEquals(480, chart.getMapHeight());
        // 0.001° of latitude spans about 486 pixels at zoom 19, more than 480, and about 243 at
        // zoom 18.
        assertEquals(18, chart.getZoom());

        // The GPS path is red until recoloured, and unticking its box removes every red pixel.
        assertTrue(count(geoPlayer, Color.RED) > 0);
        button(geoPlayer, JCheckBox.class, "GPS", 0).doClick();
        assertEquals(0, count(geoPlayer, Color.RED));
        button(geoPlayer, JCheckBox.class, "GPS", 0).doClick();

        assertEquals(0, count(geoPlayer, Color.YELLOW));
        JCheckBox yaw = button(geoPlayer, JCheckBox.class, "OSD.yaw", 0);
        // Ticking the heading box must itself ask for a repaint, and the ticks then show in
        // yellow.
        assertTrue(clickRepaints(geoPlayer, yaw));
        assertTrue(count(geoPlayer, Color.YELLOW) > 0);
        assertTrue(clickRepaints(geoPlayer, yaw));
        assertEquals(0, count(geoPlayer, Color.YELLOW));
        yaw.doClick();

        // The first button is the path's and the second the heading signal's, and each opens a
        // titled chooser window.
        button(geoPlayer, JButton.class, "Choose Color", 0).doClick();
        button(geoPlayer, JButton.class, "Choose Color", 1).doClick();
        Frame pathChooser = Gui.window("Choose Color: GPS geoPath");
        Frame headingChooser = Gui.window("Choose Color: OSD.yaw headingSignal");
        Gui.find(pathChooser, JColorChooser.class, c -> true).setColor(Color.GREEN);
        Gui.find(headingChooser, JColorChooser.class, c -> true).setColor(Color.BLUE);
        // The new colours replace the old ones completely.
        assertEquals(0, count(geoPlayer, Color.RED));
        assertEquals(0, count(geoPlayer, Color.YELLOW));
        assertTrue(count(geoPlayer, Color.GREEN) > 0);
        assertTrue(count(geoPlayer, Color.BLUE) > 0);

        // Disposing the player's frame must also close both chooser windows.
        geoPlayer.getFrame().dispose();
        await(() -> !pathChooser.isDisplayable() && !headingChooser.isDisplayable());
    }

    @Test(timeout = 30000)
    public void aRefusedKeyPromptsForAPrivateKeyThatIsSavedAndUsed() throws Exception
    {
        boolean[] fetchWaits = new boolean[1];
        // Answers the key prompt when it appears, first recording whether any thread was then
        // inside the map fetch's doInBackground.
        Gui.answer(JTextField.class, field -> true, field ->
        {
            // the prompt is on the event thread, and no map fetch is held up behind it
            fetchWaits[0] = Thread.getAllStackTraces().values().stream()
                    .anyMatch(stack -> Arrays.toString(stack).contains("RetrieveGoogleImage.doInBackground"));
            field.setText(KEY);
            field.postActionEvent();
        });
        // The server refuses this key, which brings up the prompt.
        GeoPlayer geoPlayer = openGeoPlayer("wrong", false);
        await(() -> count(geoPlayer, MAP) > 100000);
        assertEquals(KEY, geoPlayer.getGoogleMapKey());
        assertFalse(fetchWaits[0]);
        // Clearing the in-memory key and loading again shows the entered key was saved.
        Persist.privateGMKey = null;
        Persist.load();
        assertEquals(KEY, Persist.privateGMKey);
        geoPlayer.getFrame().dispose();
    }

    @Test(timeout = 30000)
    public void dontShowAgainOnThePublicKeyNoticeIsKept() throws Exception
    {
        // Clicks the notice's opt-out button whenever the notice appears.
        Gui.answer(JButton.class, b -> b.getText().equals("Don't show this again"), JButton::doClick);
        GeoPlayer geoPlayer = openGeoPlayer(null, false);
        Persist.load();
        assertTrue(Persist.dontCheckGMKey);
        assertNull(Persist.privateGMKey);
        geoPlayer.getFrame().dispose();

        // later runs open without either dialog and without a map
        geoPlayer = openGeoPlayer(null, true);
        // With the notice off and no key, no map is drawn even after half a second.
        Gui.sleep(500);
        assertEquals(0, count(geoPlayer, MAP));
        geoPlayer.getFrame().dispose();
        // Restores and saves the setting so the notice shows again for later runs.
        Persist.dontCheckGMKey = false;
        Persist.save();
    }
}
