/*
 * Opens a flight log through SourceFile, which turns it into a csv, then keeps that csv's headers
 * and records in public fields that SigPlayer and GeoPlayer read directly. The static csvView
 * points at this window for code that holds no reference to it. Opening a file replaces the csv,
 * enables the Event Log and Geo Player items and fills SigPlayerPanel with the .pml players found
 * in the player dir. A units choice is written to Persist at once.
 */
package apps;

import Files.Persist;
import Files.SigPlayerPanel;
import Files.Source.RunDatCon;
import Files.Source.RunTSVCon;
import Files.Source.RunTxtTool;
import Files.Source.SourceFile;
import Files.Source.SourceFileChooser;
import Files.Source.WorkingDir;

import Player.CsvReader;
import Player.Geo.GeoPlayer;
import Player.Sig.SigPlayer;

import PlayerProtos.SigPlayerProto;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import src.Files.Log;

/**
 * The main window and the start of the program. It opens a flight log, turns it into a csv and
 * lists the signal players for it; the Geo Player shows its paths on a map.
 */
public class CsvView extends JFrame implements ActionListener
{
    /**
     * Set first in the constructor; RunTSVCon and EventLog reach the window and its temp dir
     * through it.
     */
    public static CsvView csvView;
    public SourceFile sourceFile = null;
    // the header and the records of the open source's csv
    public String[] csvHeaders = new String[0];
    /**
     * Each element is one record's cells, indexed like csvHeaders; readCsv replaces both together.
     */
    public ArrayList<String[]> csvRows = new ArrayList<String[]>();
    private LinkedList<SigPlayerProto> sigPlayerProtos = new LinkedList<SigPlayerProto>();
    SigPlayerPanel sigPlayerPanel;
    JLabel statusLabel = new JLabel("Open a flight log");
    JMenuItem openItem = new JMenuItem("Open");
    JMenuItem eventLogItem = new JMenuItem("Event Log");
    JMenuItem geoPlayerItem = new JMenuItem("Geo Player");
    JRadioButtonMenuItem metricItem = new JRadioButtonMenuItem("Metric");
    JRadioButtonMenuItem imperialItem = new JRadioButtonMenuItem("Imperial");

    public CsvView()
    {
        super("CsvView");
        csvView = this;
        new WorkingDir(this);
        // Persist.load finds its file through WorkingDir.instance, so the WorkingDir is made
        // first.
        Persist.load();
        // The converters SourceFile uses are installed before any file can be opened.
        SourceFile.runTxtTool = new RunTxtTool(this);
        SourceFile.runDatCon = new RunDatCon(this);
        SourceFile.runTSVCon = new RunTSVCon();

        JMenu fileMenu = new JMenu("File");
        fileMenu.add(openItem);
        fileMenu.add(eventLogItem);
        JMenu unitsMenu = new JMenu("Units");
        ButtonGroup unitsGroup = new ButtonGroup();
        unitsGroup.add(metricItem);
        unitsGroup.add(imperialItem);
        unitsMenu.add(metricItem);
        unitsMenu.add(imperialItem);
        // The radio items start from the loaded setting; the group keeps only one selected.
        metricItem.setSelected(Persist.tCTUnits == Persist.TCTUnits.METRIC);
        imperialItem.setSelected(Persist.tCTUnits == Persist.TCTUnits.IMPERIAL);
        JMenu playersMenu = new JMenu("Players");
        playersMenu.add(geoPlayerItem);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(unitsMenu);
        menuBar.add(playersMenu);
        setJMenuBar(menuBar);
        for (JMenuItem item : new JMenuItem[] {openItem, eventLogItem, geoPlayerItem, metricItem, imperialItem})
        {
            item.addActionListener(this);
        }
        // Both need an open source, and openSourceFile enables them.
        eventLogItem.setEnabled(false);
        geoPlayerItem.setEnabled(false);

        sigPlayerPanel = new SigPlayerPanel(this);
        add(sigPlayerPanel, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(700, 300);
    }

    /**
     * The directory the program was started in.
     */
    public static String getInstallDir()
    {
        // user.dir is the JVM's current directory; the trailing separator lets callers append a
        // file name, as RunDatCon does with the defs file.
        return System.getProperty("user.dir") + File.separator;
    }

    public String getTempDirName()
    {
        return WorkingDir.instance.getTempDirName();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == openItem)
        {
            SourceFileChooser chooser = new SourceFileChooser(this);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                openSourceFile(chooser.getSelectedFile().getAbsolutePath());
            }
        }
        else if (source == eventLogItem)
        {
            showEventLog();
        }
        else if (source == metricItem || source == imperialItem)
        {
            // The choice is saved at once, so it holds on the next run.
            Persist.tCTUnits = (source == metricItem) ? Persist.TCTUnits.METRIC : Persist.TCTUnits.IMPERIAL;
            Persist.save();
        }
        else if (source == geoPlayerItem)
        {
            new GeoPlayer(this);
        }
    }

    /**
     * Turns the file into a csv, reads it and lists its players; the status line tells the outcome.
     */
    void openSourceFile(String fileName)
    {
        SourceFile newSourceFile = new SourceFile(fileName);
        try
        {
            newSourceFile.obtainCsv();
            // A null csv name means conversion failed, e.g. RunDatCon returns null when its
            // conversion throws; both this and a null type fall through to the failure status.
            if (newSourceFile.getSrcType() != null && newSourceFile.getCsvName() != null)
            {
                // readCsv runs before sourceFile is replaced, so if it throws the previous source
                // and csv stay in place.
                readCsv(newSourceFile.getCsvName());
                sourceFile = newSourceFile;
                statusLabel.setText(fileName + "   " + sourceFile.getSrcType().getDescription() + "   "
                        + csvRows.size() + " records");
                // Event Log is offered only when the source has a log file.
                eventLogItem.setEnabled(sourceFile.hasLogFile());
                geoPlayerItem.setEnabled(true);
                sigPlayerProtos = readSigPlayerProtos();
                sigPlayerPanel.populate(sigPlayerProtos);
                return;
            }
        }
        catch (Exception ex)
        {
            Log.Exception(ex, "Can't open " + fileName);
        }
        // Reached on a thrown exception as well as on a null type or csv name.
        statusLabel.setText(fileName + " could not be opened");
    }

    private void readCsv(String csvFileName) throws Exception
    {
        CsvReader reader = new CsvReader(csvFileName);
        try
        {
            // The header row is consumed first, so every record read below is data.
            reader.readHeaders();
            ArrayList<String[]> rows = new ArrayList<String[]>();
            while (reader.readRecord())
            {
                rows.add(reader.getValues());
            }
            // The fields are assigned only after every record is read, so a read error leaves the
            // previous csv whole.
            csvHeaders = reader.getHeaders();
            csvRows = rows;
        }
        finally
        {
            reader.close();
        }
    }

    /**
     * The players saved as .pml files for the source's type.
     */
    private LinkedList<SigPlayerProto> readSigPlayerProtos()
    {
        LinkedList<SigPlayerProto> protos = new LinkedList<SigPlayerProto>();
        File playerDir = WorkingDir.instance.getPlayerDir();
        // listFiles returns null when the dir is missing or cannot be listed, which gives an empty
        // list.
        File[] pmlFiles = (playerDir == null) ? null : playerDir.listFiles((dir, name) -> name.endsWith(".pml"));
        if (pmlFiles == null)
        {
            return protos;
        }
        // Sorted by path, so the panel lists players in file name order.
        Arrays.sort(pmlFiles);
        for (File pmlFile : pmlFiles)
        {
            try
            {
                protos.add(SigPlayerProto.read(pmlFile));
            }
            catch (Exception ex)
            {
                // A bad .pml is logged and skipped; the rest still load.
                Log.Exception(ex, "Can't read player " + pmlFile);
            }
        }
        return protos;
    }

    private void showEventLog()
    {
        try
        {
            // The whole log is read into memory with the platform's default charset.
            JTextArea text = new JTextArea(new String(Files.readAllBytes(Paths.get(sourceFile.getLogFileName()))), 25, 70);
            text.setEditable(false);
            JFrame frame = new JFrame("Event Log " + sourceFile.getFileName());
            frame.add(new JScrollPane(text));
            frame.pack();
            frame.setVisible(true);
        }
        catch (Exception ex)
        {
            Log.Exception(ex, "Can't show the event log");
        }
    }

    public void createSigPlayer(SigPlayerProto sigPlayerProto)
    {
        new SigPlayer(this, sigPlayerProto).setVisible(true);
    }

    /**
     * Lists a new player, in place of one of the same name.
     */
    public void addSigPlayerProto(SigPlayerProto sigPlayerProto)
    {
        // Any proto of the same name is removed, so the new one replaces it and moves to the end
        // of the list.
        sigPlayerProtos.removeIf(proto -> proto.getName().equals(sigPlayerProto.getName()));
        sigPlayerProtos.add(sigPlayerProto);
        sigPlayerPanel.populate(sigPlayerProtos);
    }

    public static void main(String[] args)
    {
        // The window is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> new CsvView().setVisible(true));
    }
}
