package apps;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import Files.SigPlayerPanel;

import Player.CsvReader;

import static org.junit.Assert.assertTrue;

/**
 * The tests' way into the running program: one main window, as the start makes it, files written
 * for the tests, and answers to the dialogs that the program opens.
 */
public class Gui
{
    public static final String TXT_HEADER = "OSD.flyTime [s],OSD.latitude,OSD.longitude,OSD.height [m],"
            + "OSD.xSpeed [m/s],OSD.ySpeed [m/s],OSD.zSpeed [m/s],OSD.pitch,OSD.roll,OSD.yaw,CALC.distance [m]";

    private static CsvView view;
    private static final File dir = new File("target/test-files");

    public static CsvView view() throws Exception
    {
        if (view == null)
        {
            SwingUtilities.invokeAndWait(() -> view = new CsvView());
        }
        return view;
    }

    /**
     * A new main window, as the next start of the program makes it.
     */
    public static CsvView restart() throws Exception
    {
        view = null;
        return view();
    }

    /**
     * Opens the file as the Open menu does and returns the status line.
     */
    public static String open(File file) throws Exception
    {
        view();
        SwingUtilities.invokeAndWait(() -> view.openSourceFile(file.getAbsolutePath()));
        return view.statusLabel.getText();
    }

    public static File write(String name, String... lines) throws IOException
    {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    public static String[] lines(String fileName) throws IOException
    {
        return Files.readAllLines(new File(fileName).toPath()).toArray(new String[0]);
    }

    /**
     * The names in the main window's player list.
     */
    public static List<String> playerNames() throws Exception
    {
        List<String> names = new ArrayList<String>();
        for (SigPlayerPanel.SigPlayerBox box : view().sigPlayerPanel.getSigPlayerBoxes())
            names.add(box.getText());
        return names;
    }

    /**
     * Opens the listed player as a click on it does, and returns its window.
     */
    public static Frame openPlayer(String name) throws Exception
    {
        for (SigPlayerPanel.SigPlayerBox box : view().sigPlayerPanel.getSigPlayerBoxes())
        {
            if (box.getText().equals(name))
                SwingUtilities.invokeAndWait(() -> box.createSigPlayer());
        }
        return window("SigPlayer " + name);
    }

    /**
     * The text that File > Event Log shows; its window is closed again.
     */
    public static String eventLog() throws Exception
    {
        assertTrue(view().eventLogItem.isEnabled());
        SwingUtilities.invokeAndWait(() -> view.eventLogItem.doClick());
        Frame window = window("Event Log");
        window.dispose();
        return find(window, JTextArea.class, area -> true).getText();
    }

    /**
     * The cells of one column of a csv, in record order.
     */
    public static List<String> column(String csvFileName, String header) throws IOException
    {
        CsvReader reader = new CsvReader(csvFileName);
        reader.readHeaders();
        int col = reader.getIndex(header);
        assertTrue(header + " in " + csvFileName, col >= 0);
        List<String> cells = new ArrayList<String>();
        while (reader.readRecord())
            cells.add(reader.get(col));
        reader.close();
        return cells;
    }

    /**
     * Waits, on another thread, for a shown window holding a component of the given type that the
     * test picks, then hands that component to the answer on the event thread.
     */
    public static <T extends Component> void answer(Class<T> type, Predicate<T> which, Consumer<T> answer)
    {
        new Thread(() ->
        {
            for (int i = 0; i < 200; i++)
            {
                for (Window window : Window.getWindows())
                {
                    T found = window.isShowing() ? find(window, type, which) : null;
                    if (found != null)
                    {
                        SwingUtilities.invokeLater(() -> answer.accept(found));
                        return;
                    }
                }
                sleep(50);
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Component component, Class<T> type, Predicate<T> which)
    {
        if (type.isInstance(component) && which.test((T) component))
            return (T) component;
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                T found = find(child, type, which);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * The shown window whose title starts so, or null.
     */
    public static Frame window(String title)
    {
        for (Frame frame : Frame.getFrames())
        {
            if (frame.isShowing() && frame.getTitle().startsWith(title))
                return frame;
        }
        return null;
    }

    public static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
