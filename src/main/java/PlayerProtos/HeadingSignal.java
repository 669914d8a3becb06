package PlayerProtos;

import java.awt.Color;

/**
 * A csv column whose values are headings in degrees, drawn along a GeoPath.
 */
public class HeadingSignal
{
	private String name;
	private Color color;
	private double[] values;

	public HeadingSignal(String name, Color color, double[] values)
	{
		this.name = name;
		this.color = color;
		this.values = values;
	}

	public String getName()
	{
		return name;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public double[] getValues()
	{
		return values;
	}
}
