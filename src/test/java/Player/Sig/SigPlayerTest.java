/*
 * Drives one SigPlayer window through the shared Gui helper, starting from a csv with the txt
 * flight log header and an emptied player folder. It ticks rows of the player's table and moves
 * its slider to read values. It then uses Save As, Save and Export, checking the written .pml
 * files, the window title and the main window's player list. After a restart it checks that the
 * saved ticks come back.
 */
package Player.Sig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Files.Source.WorkingDir;

import apps.Gui;

import java.io.File;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SigPlayerTest
{
    private File source;

    /**
     * Finds the row whose column 1 holds exactly this signal label. A missing label fails the test
     * with an AssertionError that names it. Column 0 holds the tick and column 2 the value.
     */
    private static int row(SigPlayer player, String signal)
    {
        for (int i = 0; i < player.tableModel.getRowCount(); i++)
            if (player.tableModel.getValueAt(i, 1).equals(signal))
                return i;
        throw new AssertionError(signal);
    }

    private static void tick(SigPlayer player, String signal)
    {
        player.tableModel.setValueAt(true, row(player, signal), 0);
    }

    private static Object value(SigPlayer player, String signal)
    {
        return player.tableModel.getValueAt(row(player, signal), 2);
    }

    /**
     * Each ticked signal is saved as one line containing "<signal ", so this count is the number
     * of ticked signals in the file.
     */
    private static long signalLines(File pml) throws Exception
    {
        return Arrays.stream(Gui.lines(pml.getPath())).filter(line -> line.contains("<signal ")).count();
    }

    /**
     * Runs a File menu item of the player, answering its chooser with the file name and, when one
     * is given, the overwrite question.
     */
    private static void menu(SigPlayer player, javax.swing.JMenuItem item, String fileName, Integer overwrite) throws Exception
    {
        // The answers must be registered before the click. invokeAndWait only returns once the
        // modal chooser, and any overwrite question, has been closed by these background answers.
        Gui.answer(JFileChooser.class, chooser -> true, chooser ->
        {
            chooser.setSelectedFile(new File(WorkingDir.instance.getPlayerDir(), fileName));
            chooser.approveSelection();
        });
        if (overwrite != null)
            Gui.answer(JOptionPane.class, pane -> true, pane -> pane.setValue(overwrite));
        SwingUtilities.invokeAndWait(() -> item.doClick());
    }

    @Test
    public void playerIsSavedAsSavedExportedAndListedAgainAfterARestart() throws Exception
    {
        // Two records 0.1 s apart, so slider position 0 shows the first and position 1 the second.
        source = Gui.write("players.csv", Gui.TXT_HEADER,
                "0.0,40.0,-105.0,10.0,1.0,0.0,0.0,0,0,0,0",
                "0.1,40.0,-105.0,10.5,2.0,0.0,0.0,0,0,0,0");
        Gui.open(source);
        File playerDir = WorkingDir.instance.getPlayerDir();
        assertTrue(playerDir.getPath().endsWith("txtPlayers"));
        // The first open points WorkingDir at the txtPlayers folder. The old players are then
        // deleted, and the second open relists the folder so that only "Empty" remains.
        for (File old : playerDir.listFiles())
            old.delete();
        Gui.open(source);
        assertEquals(Arrays.asList("Empty"), Gui.playerNames());

        SigPlayer player = (SigPlayer) Gui.openPlayer("Empty");
        // A player that has never been saved has no file, so Save stays disabled until Save As
        // gives it one.
        assertFalse(player.menuBar.saveItem.isEnabled());
        tick(player, "OSD.height [m]");
        tick(player, "OSD.xSpeed [m/s]");
        assertEquals("10.0", value(player, "OSD.height [m]"));
        player.slider.setValue(1);
        assertEquals("10.5", value(player, "OSD.height [m]"));
        assertEquals("2.0", value(player, "OSD.xSpeed [m/s]"));
        assertEquals("", value(player, "OSD.yaw"));

        // The name "speeds" is stored as speeds.pml. Its two signal lines match the two ticked
        // rows, and the player becomes bound to that file.
        menu(player, player.menuBar.saveAsItem, "speeds", null);
        File speeds = new File(playerDir, "speeds.pml");
        assertEquals(2, signalLines(speeds));
        assertEquals(Arrays.asList("Empty", "speeds"), Gui.playerNames());
        assertEquals("SigPlayer speeds", player.getTitle());
        assertTrue(player.menuBar.saveItem.isEnabled());

        tick(player, "OSD.yaw");
        SwingUtilities.invokeAndWait(() -> player.menuBar.saveItem.doClick());
        assertEquals(3, signalLines(speeds));

        // Export writes copy.pml under its own name but leaves the player bound to speeds.pml. The
        // main list is only shown holding copy after the restart.
        menu(player, player.menuBar.exportItem, "copy", null);
        File copy = new File(playerDir, "copy.pml");
        assertTrue(Gui.lines(copy.getPath())[0].contains("name=\"copy\""));
        assertEquals("SigPlayer speeds", player.getTitle());
        assertEquals(speeds, player.getFile());

        // copy.pml already exists, so the overwrite question appears. Answering NO leaves the
        // title, the bound file and the list unchanged.
        menu(player, player.menuBar.saveAsItem, "copy.pml", JOptionPane.NO_OPTION);
        assertEquals("SigPlayer speeds", player.getTitle());
        assertEquals(speeds, player.getFile());
        assertEquals(Arrays.asList("Empty", "speeds"), Gui.playerNames());
        player.dispose();

        Gui.restart();
        Gui.open(source);
        assertEquals(Arrays.asList("Empty", "copy", "speeds"), Gui.playerNames());
        SigPlayer reopened = (SigPlayer) Gui.openPlayer("speeds");
        // The reopened player restores the ticks saved in speeds.pml and starts again at the first
        // record, where height is 10.0.
        assertEquals(true, reopened.tableModel.getValueAt(row(reopened, "OSD.yaw"), 0));
        assertEquals(false, reopened.tableModel.getValueAt(row(reopened, "OSD.roll"), 0));
        assertEquals("10.0", value(reopened, "OSD.height [m]"));
        reopened.dispose();
    }
}
