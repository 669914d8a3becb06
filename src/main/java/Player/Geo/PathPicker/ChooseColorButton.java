/*
 * Shows a color as the background of a button labelled "Choose Color" and derives a readable text
 * color from it by rotating the hue half a turn, forcing full saturation and flipping the
 * brightness.
 */
package Player.Geo.PathPicker;

import java.awt.Color;

import javax.swing.JButton;

public class ChooseColorButton extends JButton
{
	private Color bgColor = Color.WHITE;

	public ChooseColorButton(Color color)
	{
		setText("Choose Color");
		setBackGround(color);
	}

	public ChooseColorButton()
	{
		setText("Choose Color");
	}

	void setBackGround(Color color)
	{
		bgColor = color;
		setBackground(bgColor);
		float[] hsbVals = new float[3];
		Color.RGBtoHSB(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), hsbVals);
		// For pure red, hue 0 becomes 0.5 and brightness 1 flips to 0, so the text comes out
		// black.
		hsbVals[0] = hueShift(hsbVals[0], 0.5);
		// opposite brightness and full saturation so the text stands out
		if (hsbVals[2] < 0.5)
			hsbVals[2] = 1.0f;
		else
			hsbVals[2] = 0.0f;
		hsbVals[1] = 1.0f;
		setForeground(Color.getHSBColor(hsbVals[0], hsbVals[1], hsbVals[2]));
	}

	private float hueShift(float h, double s)
	{ // shifts the hue and wraps it into [0, 1)
		h = (float)(h + s);
		while (h >= 1)
			h = (float)(h - 1.0);
		while (h < 0)
			h = (float)(h + 1.0);
		return h;
	}
}
