package info.monitorenter.gui.chart.traces.DatCon;

import java.awt.Color;

/**
 * A flight path: a latitude and a longitude per csv record, NaN where the record has none.
 */
public class GeoPath extends DatConTrace
{
	private Color highLightColor;
	private double[] latitudes;
	private double[] longitudes;

	public GeoPath(String name, Color color, double[] latitudes, double[] longitudes)
	{
		super(name, color);
		highLightColor = color;
		this.latitudes = latitudes;
		this.longitudes = longitudes;
	}

	public Color getHighLightColor()
	{
		return highLightColor;
	}

	public void setHighLightColor(Color highLightColor)
	{
		this.highLightColor = highLightColor;
	}

	public double[] getLatitudes()
	{
		return latitudes;
	}

	public double[] getLongitudes()
	{
		return longitudes;
	}
}
