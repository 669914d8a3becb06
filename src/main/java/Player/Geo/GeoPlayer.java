package Player.Geo;

import Files.Persist;
import Files.PrivateGMKey;
import Files.RetrieveGoogleImage;
import Files.Source.SourceFile;
import Files.UsePublicGMKeyDialog;

import Player.Geo.PathPicker.GeoPathPicker;
import Player.Geo.PathPicker.HeadingSignalGroup;

import PlayerProtos.HeadingSignal;

import apps.CsvView;

import info.monitorenter.gui.chart.GeoChart;
import info.monitorenter.gui.chart.traces.DatCon.GeoPath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import src.Files.Log;

/**
 * The loaded source's flight paths over a satellite map, with the picker that shows, hides and
 * colours them. The paths are those of the source's defs file whose columns the csv holds.
 */
public class GeoPlayer extends JPanel implements ActionListener
{
	private static final Color[] COLORS = {Color.RED, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.ORANGE, Color.GREEN};

	private CsvView csvView;
	private JFrame frame;
	GeoChart geoChart;
	private GeoPathPicker geoPathPicker;
	private LinkedList<GeoPath> geoPaths = new LinkedList<GeoPath>();
	private HashMap<GeoPath, HeadingSignalGroup> headingSigGroups = new HashMap<GeoPath, HeadingSignalGroup>();
	private String googleMapKey;
	JButton gmKeyButton = new JButton("GoogleMap Key");

	public GeoPlayer(CsvView csvView)
	{
		this.csvView = csvView;
		setLayout(new BorderLayout());
		setBackground(Color.LIGHT_GRAY);
		readGeoPaths(SourceFile.getSigDefsFile(csvView.sourceFile));
		geoChart = new GeoChart(this);
		geoPathPicker = new GeoPathPicker(this);
		add(geoChart, BorderLayout.CENTER);
		add(geoPathPicker, BorderLayout.SOUTH);

		frame = new JFrame("GeoPlayer " + csvView.sourceFile.getFileName());
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(gmKeyButton);
		gmKeyButton.addActionListener(this);
		frame.setJMenuBar(menuBar);
		frame.add(this);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				geoPathPicker.removeParts();
			}
		});
		frame.pack();
		frame.setVisible(true);

		googleMapKey = Persist.privateGMKey;
		// The public key is not shipped, so without a private key the user is told first
		if (googleMapKey == null && !Persist.dontCheckGMKey)
		{
			new UsePublicGMKeyDialog(csvView, frame);
		}
		new RetrieveGoogleImage(geoChart).execute();
	}

	/**
	 * Reads <geoPath name lat long> elements, each with <heading name> children, from the defs
	 * file. A path or heading whose columns the csv lacks is skipped.
	 */
	private void readGeoPaths(String defsFileName)
	{
		try
		{
			NodeList pathElements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(defsFileName)
					.getDocumentElement().getElementsByTagName("geoPath");
			int colorIndex = 0;
			for (int i = 0; i < pathElements.getLength(); i++)
			{
				Element pathElement = (Element) pathElements.item(i);
				double[] lats = column(pathElement.getAttribute("lat"));
				double[] longs = column(pathElement.getAttribute("long"));
				if (lats == null || longs == null)
					continue;
				GeoPath geoPath = new GeoPath(pathElement.getAttribute("name"), COLORS[colorIndex++ % COLORS.length], lats, longs);
				geoPaths.add(geoPath);
				LinkedList<HeadingSignal> headingSignals = new LinkedList<HeadingSignal>();
				NodeList headingElements = pathElement.getElementsByTagName("heading");
				for (int j = 0; j < headingElements.getLength(); j++)
				{
					String name = ((Element) headingElements.item(j)).getAttribute("name");
					double[] headings = column(name);
					if (headings != null)
						headingSignals.add(new HeadingSignal(name, COLORS[colorIndex++ % COLORS.length], headings));
				}
				if (!headingSignals.isEmpty())
					headingSigGroups.put(geoPath, new HeadingSignalGroup(geoPath, headingSignals));
			}
		}
		catch (Exception e)
		{
			Log.Exception(e, "Can't read " + defsFileName);
		}
	}

	/**
	 * The values of a csv column, NaN where a cell is not a number; null when there is no such column.
	 */
	private double[] column(String header)
	{
		int col = Arrays.asList(csvView.csvHeaders).indexOf(header);
		if (col < 0)
			return null;
		double[] values = new double[csvView.csvRows.size()];
		for (int i = 0; i < values.length; i++)
		{
			String[] row = csvView.csvRows.get(i);
			try
			{
				values[i] = Double.parseDouble(row[col]);
			}
			catch (RuntimeException e)
			{
				values[i] = Double.NaN;
			}
		}
		return values;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == gmKeyButton)
		{
			new PrivateGMKey(this);
		}
	}

	public JFrame getFrame()
	{
		return frame;
	}

	public LinkedList<GeoPath> getGeoPaths()
	{
		return geoPaths;
	}

	/**
	 * null when the path has no heading signals.
	 */
	public HeadingSignalGroup getHeadingSigGroup(GeoPath geoPath)
	{
		return headingSigGroups.get(geoPath);
	}

	public void setGeoPathVisible(GeoPath geoPath, boolean visible)
	{
		geoPath.setVisible(visible);
		repaintGeoPlayer();
	}

	public void repaintGeoPlayer()
	{
		geoChart.repaint();
	}

	public String getGoogleMapKey()
	{
		return googleMapKey;
	}

	/**
	 * Uses the key and fetches the map again.
	 */
	public void setGoogleMapKey(String googleMapKey)
	{
		this.googleMapKey = googleMapKey;
		new RetrieveGoogleImage(geoChart).execute();
	}
}
