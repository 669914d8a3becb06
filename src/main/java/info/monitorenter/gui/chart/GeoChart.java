/*
 * Draws the player's geographic paths, with optional heading ticks, over a map image using the Web
 * Mercator projection. The constructor computes the bounds of every path point once. getCenter and
 * getZoom are both derived from those bounds, and toPixel places a point relative to that centre
 * inside a map at most 640 pixels on a side. Each paint recomputes the centre and zoom, draws the
 * image at the top left and then draws each visible path on top of it.
 */
package info.monitorenter.gui.chart;

import Player.Geo.GeoPlayer;
import Player.Geo.PathPicker.HeadingSignalGroup;

import PlayerProtos.HeadingSignal;

import info.monitorenter.gui.chart.traces.DatCon.GeoPath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * The map image with the GeoPlayer's paths drawn over it in Web Mercator, at the centre and zoom
 * that the map was fetched with.
 */
public class GeoChart extends JPanel
{
	public static class LatLng
	{
		public double lat;
		public double lng;

		LatLng(double lat, double lng)
		{
			this.lat = lat;
			this.lng = lng;
		}
	}

	/**
	 * Caps both map dimensions, because the panel may be larger than the map that is drawn.
	 */
	private static final int MAX_MAP_SIZE = 640;
	/**
	 * At zoom 0 the whole world is 256 pixels wide, and each zoom level doubles that.
	 */
	private static final int TILE_SIZE = 256;
	private static final int MAX_ZOOM = 20;
	// a heading tick every TICK_STEP records
	private static final int TICK_STEP = 10;
	private static final int TICK_LENGTH = 12;

	private GeoPlayer geoPlayer;
	private Image googleEarthImage = null;
	// the GeoPlayer's paths are read before its chart is made, so their bounds are fixed
	private double[] pathBounds;

	public GeoChart(GeoPlayer geoPlayer)
	{
		this.geoPlayer = geoPlayer;
		pathBounds = getPathBounds();
		setPreferredSize(new Dimension(MAX_MAP_SIZE, 480));
		setBackground(Color.DARK_GRAY);
	}

	public GeoPlayer getGeoPlayer()
	{
		return geoPlayer;
	}

	public int getMapWidth()
	{
		// Before layout the panel's width is 0, so the map width falls back to 640. A
		// 900-pixel-wide panel gives 640 and a 500-pixel-wide one gives 500.
		return (getWidth() > 0) ? Math.min(getWidth(), MAX_MAP_SIZE) : MAX_MAP_SIZE;
	}

	public int getMapHeight()
	{
		// Height falls back to 480 instead, which matches the preferred height set in the
		// constructor.
		return (getHeight() > 0) ? Math.min(getHeight(), MAX_MAP_SIZE) : 480;
	}

	/**
	 * {minLat, maxLat, minLng, maxLng} of all the paths' points, null when there are none.
	 */
	private double[] getPathBounds()
	{
		// Stays null until the first point that has both coordinates, and that point seeds all
		// four entries so that min and max start from a real value.
		double[] bounds = null;
		for (GeoPath geoPath : geoPlayer.getGeoPaths())
		{
			double[] lats = geoPath.getLatitudes();
			double[] lngs = geoPath.getLongitudes();
			for (int i = 0; i < lats.length; i++)
			{
				// A NaN in either coordinate skips the record. lngs is indexed by lats' length, so
				// it must be at least as long.
				if (Double.isNaN(lats[i]) || Double.isNaN(lngs[i]))
					continue;
				if (bounds == null)
					bounds = new double[] {lats[i], lats[i], lngs[i], lngs[i]};
				bounds[0] = Math.min(bounds[0], lats[i]);
				bounds[1] = Math.max(bounds[1], lats[i]);
				bounds[2] = Math.min(bounds[2], lngs[i]);
				bounds[3] = Math.max(bounds[3], lngs[i]);
			}
		}
		return bounds;
	}

	public LatLng getCenter()
	{
		double[] bounds = pathBounds;
		// With no usable point the centre is (0, 0), and getZoom returns 0 for the same case.
		if (bounds == null)
			return new LatLng(0.0, 0.0);
		// Midpoint in degrees, not in projected pixels. Latitudes 40.0 and 40.001 give 40.0005.
		return new LatLng((bounds[0] + bounds[1]) / 2.0, (bounds[2] + bounds[3]) / 2.0);
	}

	/**
	 * The largest zoom at which the bounds fit the map.
	 */
	public int getZoom()
	{
		double[] bounds = pathBounds;
		if (bounds == null)
			return 0;
		LatLng center = getCenter();
		// Tries zoom 20 down to 1 and keeps the first that fits, so this is the closest fitting
		// zoom. If none fits, zoom 0 is returned without being tested.
		for (int zoom = MAX_ZOOM; zoom > 0; zoom--)
		{
			Point low = toPixel(bounds[0], bounds[2], center, zoom);
			Point high = toPixel(bounds[1], bounds[3], center, zoom);
			// Pixel y grows southward, so the max-latitude corner is the top and the min-latitude
			// corner the bottom. Each edge is checked against the map's own limits.
			if (low.x >= 0 && high.x <= getMapWidth() && high.y >= 0 && low.y <= getMapHeight())
				return zoom;
		}
		return 0;
	}

	private static double worldX(double lng, int zoom)
	{
		// Linear in longitude: -180 maps to 0 and +180 to the full world width. Longitude 0 at
		// zoom 1 gives 256.
		return (lng + 180.0) / 360.0 * TILE_SIZE * (1 << zoom);
	}

	private static double worldY(double lat, int zoom)
	{
		double sin = Math.sin(Math.toRadians(lat));
		// The equator maps to half the world height, 128 at zoom 0, and northern latitudes give
		// smaller y.
		return (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * TILE_SIZE * (1 << zoom);
	}

	private Point toPixel(double lat, double lng, LatLng center, int zoom)
	{
		// Subtracting the centre's world position and adding half the map puts the centre at the
		// map's midpoint, and offsets are rounded to the nearest pixel.
		return new Point((int) Math.round(worldX(lng, zoom) - worldX(center.lng, zoom) + getMapWidth() / 2.0),
				(int) Math.round(worldY(lat, zoom) - worldY(center.lat, zoom) + getMapHeight() / 2.0));
	}

	public void setGoogleEarthImage(Image image)
	{
		googleEarthImage = image;
		// Schedules a paint so the new image shows without waiting for another event.
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (googleEarthImage != null)
			g.drawImage(googleEarthImage, 0, 0, this);
		// Recomputed on every paint because getZoom depends on the current panel size.
		LatLng center = getCenter();
		int zoom = getZoom();
		for (GeoPath geoPath : geoPlayer.getGeoPaths())
		{
			if (geoPath.isVisible())
				paintPath((Graphics2D) g, geoPath, center, zoom);
		}
	}

	private void paintPath(Graphics2D g, GeoPath geoPath, LatLng center, int zoom)
	{
		double[] lats = geoPath.getLatitudes();
		double[] lngs = geoPath.getLongitudes();
		// Indexed by record, with null where coordinates are missing, so the heading ticks below
		// can use the same index as the heading values.
		Point[] points = new Point[lats.length];
		Point last = null;
		g.setColor(geoPath.getColor());
		for (int i = 0; i < lats.length; i++)
		{
			if (Double.isNaN(lats[i]) || Double.isNaN(lngs[i]))
				continue;
			points[i] = toPixel(lats[i], lngs[i], center, zoom);
			// The first usable point gets a 10-pixel dot in the highlight colour, then the line
			// colour is restored. last skips NaN records, so the line joins across gaps.
			if (last == null)
			{
				g.setColor(geoPath.getHighLightColor());
				g.fillOval(points[i].x - 5, points[i].y - 5, 10, 10);
				g.setColor(geoPath.getColor());
			}
			else
				g.drawLine(last.x, last.y, points[i].x, points[i].y);
			last = points[i];
		}
		// A path with no heading group ends after its line.
		HeadingSignalGroup headingSigGroup = geoPlayer.getHeadingSigGroup(geoPath);
		if (headingSigGroup == null)
			return;
		for (HeadingSignal headingSignal : headingSigGroup.getHeadingSignals())
		{
			if (!headingSigGroup.headingSigVisible(headingSignal))
				continue;
			g.setColor(headingSignal.getColor());
			double[] headings = headingSignal.getValues();
			// Every 10th record, and a tick is drawn only where that record has both a position
			// and a heading.
			for (int i = 0; i < points.length; i += TICK_STEP)
			{
				if (points[i] == null || Double.isNaN(headings[i]))
					continue;
				double heading = Math.toRadians(headings[i]);
				// Degrees clockwise from north: 0 points straight up (y minus 12) and 90 points
				// right, giving (x + 12, y).
				g.drawLine(points[i].x, points[i].y, points[i].x + (int) Math.round(Math.sin(heading) * TICK_LENGTH),
						points[i].y - (int) Math.round(Math.cos(heading) * TICK_LENGTH));
			}
		}
	}
}
