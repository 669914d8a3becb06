/*
 * Holds the name, colour and visibility flag of a trace. A trace starts visible, its name is fixed
 * at construction, and its colour and visibility can change later.
 */
package info.monitorenter.gui.chart.traces.DatCon;

import java.awt.Color;

/**
 * A named, coloured trace that can be hidden.
 */
public class DatConTrace
{
	private String name;
	private Color color;
	private boolean visible = true;

	public DatConTrace(String name, Color color)
	{
		this.name = name;
		this.color = color;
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

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
