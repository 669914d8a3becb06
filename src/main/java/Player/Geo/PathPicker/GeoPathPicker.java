/*
 * Builds a vertical stack of PathPanel rows, one for each GeoPath the GeoPlayer reports when the
 * picker is constructed, all sharing the player's background. The path list is read only once,
 * here. removeParts passes down to every row so that each row can dispose of the color-chooser
 * windows it has opened.
 */
package Player.Geo.PathPicker;

import Player.Geo.GeoPlayer;

import info.monitorenter.gui.chart.traces.DatCon.DatConTrace;
import info.monitorenter.gui.chart.traces.DatCon.GeoPath;

import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class GeoPathPicker extends JPanel
{
	GeoPlayer geoPlayer;
	LinkedList<DatConTrace> traces = new LinkedList<DatConTrace>();
	LinkedList<PathPanel> pathPanels = new LinkedList<PathPanel>();

	public GeoPathPicker(GeoPlayer geoPlayer)
	{
		this.geoPlayer = geoPlayer;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(geoPlayer.getBackground());
		LinkedList<GeoPath> geoPaths = geoPlayer.getGeoPaths();
		for (int i = 0; i < geoPaths.size(); i++)
		{
			GeoPath geoPath = geoPaths.get(i);
			PathPanel pathPanel = new PathPanel(geoPlayer, geoPath);
			pathPanels.add(pathPanel);
			add(pathPanel);
		}
	}

	public GeoPlayer getGeoPlayer() { return geoPlayer; }

	/**
	 * Call this before discarding the picker, because the chooser frames are separate top-level
	 * windows that remain until disposed.
	 */
	public void removeParts()
	{
		for (int i = 0; i < pathPanels.size(); i++)
		{
			PathPanel pathPanel = pathPanels.get(i);
			pathPanel.removeParts();
		}
	}
}
