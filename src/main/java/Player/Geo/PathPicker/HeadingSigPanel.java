/*
 * Builds a row with a checkbox and a color button for one HeadingSignal of a path, nested inside
 * that path's PathPanel. The checkbox sets the signal's visibility flag in the HeadingSignalGroup
 * that the GeoPlayer holds for the path. The button opens a lazily created color chooser window,
 * and every selection in it is written straight into the HeadingSignal and mirrored on the button.
 * Each change ends in a GeoPlayer repaint so the display reflects it. removeParts disposes of the
 * chooser window when the parent tears down.
 */
package Player.Geo.PathPicker;

import Player.Geo.GeoPlayer;

import PlayerProtos.HeadingSignal;

import info.monitorenter.gui.chart.traces.DatCon.GeoPath;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import src.Files.Log;

class HeadingSigPanel extends JPanel implements ActionListener
{
	private final PathPanel pathPanel;
	private HeadingSignal headingSignal;
	private HeadingSignalGroup headingSignalGroup;
	JCheckBox checkBox = null;
	ChooseColorButton chooseColorButton = new ChooseColorButton();
	GeoPlayer geoPlayer = null;
	GeoPath geoPath = null;
	JFrame chooseColorFrame = null;

	public HeadingSigPanel(PathPanel pathPanel, HeadingSignal headingSignal)
	{
		this.pathPanel = pathPanel;
		this.headingSignal = headingSignal;
		geoPlayer = pathPanel.geoPlayer;
		geoPath = pathPanel.geoPath;
		// The group is looked up once. PathPanel only builds this panel after getHeadingSigGroup
		// has returned a non-null group for the same path, so the group is present here.
		headingSignalGroup = geoPlayer.getHeadingSigGroup(geoPath);

		checkBox = new JCheckBox(headingSignal.getName());
		checkBox.addActionListener(this);
		add(checkBox);

		chooseColorButton.setBackGround(headingSignal.getColor());
		chooseColorButton.addActionListener(this);
		add(chooseColorButton);
	}

	@Override
	public void actionPerformed(ActionEvent e)
		{
		try
		{
			Object source = e.getSource();
			if (source == checkBox)
			{
				if (checkBox.isSelected())
				{
					checkBox.setSelected(true);
					headingSignalGroup.setHeadingSigVisible(headingSignal, true);
				}
				else
				{
					checkBox.setSelected(false);
					headingSignalGroup.setHeadingSigVisible(headingSignal, false);
				}
				geoPlayer.repaintGeoPlayer();
			}
			else if (source == chooseColorButton)
			{
				// Each panel keeps at most one chooser frame: a second click shows the existing
				// frame again, and closing the frame clears the field so that the next click
				// builds a fresh chooser starting from the signal's current color.
				if (chooseColorFrame == null)
				{
					chooseColorFrame = new JFrame();
					chooseColorFrame.addWindowListener(new WindowAdapter()
					{
						@Override
						public void windowClosing(WindowEvent e)
						{
							chooseColorFrame.dispose();
							chooseColorFrame = null;
						}
					});
					HeadingSigColorChooser hscc = new HeadingSigColorChooser(headingSignal, chooseColorButton);
					chooseColorFrame.add(hscc);
					chooseColorFrame.setTitle("Choose Color: " + headingSignal.getName() + " headingSignal");
					chooseColorFrame.pack();

				}
				chooseColorFrame.setVisible(true);
			}
		}
		catch (Exception ex)
		{
			// Exceptions from either branch are logged here instead of propagating onto the Swing
			// event thread.
			Log.Exception(ex);
		}
	}

	private class HeadingSigColorChooser extends JColorChooser implements ChangeListener
	{
		private HeadingSignal headingSignal;
		private ChooseColorButton chooseColorButton;

		public HeadingSigColorChooser(HeadingSignal headingSignal, ChooseColorButton chooseColorButton)
		{
			super(headingSignal.getColor());
			this.headingSignal = headingSignal;
			this.chooseColorButton = chooseColorButton;

			getSelectionModel().addChangeListener(this);
		}

		public void stateChanged(ChangeEvent ce)
		{
			Color color = getColor();
			headingSignal.setColor(color);
			chooseColorButton.setBackGround(color);
			HeadingSigPanel.this.geoPlayer.repaintGeoPlayer();
		}
	}

	public void removeParts()
	{
		if (chooseColorFrame != null)
		{
			chooseColorFrame.dispose();
			chooseColorFrame = null;
		}
	}
}
