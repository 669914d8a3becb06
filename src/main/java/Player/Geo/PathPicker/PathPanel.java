/*
 * Builds one bordered, left-wrapping row for a GeoPath, holding a visibility checkbox, a color
 * button, and a HeadingSigPanel for each heading signal that the GeoPlayer groups under this path.
 * The checkbox passes visibility straight to GeoPlayer.setGeoPathVisible. The button opens a
 * single, lazily built color chooser frame, and each selection in it recolors the path, its
 * highlight and the button, then repaints the player. The child panels read geoPlayer and geoPath
 * from this panel, so both must be set before the children are created. removeParts tears down the
 * children's chooser windows first, then this panel's own.
 */
package Player.Geo.PathPicker;

import Files.WrapLayout;

import Player.Geo.GeoPlayer;

import PlayerProtos.HeadingSignal;

import info.monitorenter.gui.chart.traces.DatCon.GeoPath;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import src.Files.Log;

class PathPanel extends JPanel implements ActionListener
{
	GeoPath geoPath;
	JCheckBox checkBox = null;
	ChooseColorButton chooseColorButton = null;
	GeoPlayer geoPlayer;
	JFrame chooseColorFrame = null;
	LinkedList<HeadingSigPanel> headingSigPanels = new LinkedList<HeadingSigPanel>();

	PathPanel(GeoPlayer geoPlayer, GeoPath geoPath)
	{
		this.geoPlayer = geoPlayer;
		this.geoPath = geoPath;
		WrapLayout layout = new WrapLayout(WrapLayout.LEFT, 0, 0);
		setLayout(layout);
		setBackground(geoPlayer.getBackground());
		setBorder(BorderFactory.createLineBorder(Color.black, 1));

		checkBox = new JCheckBox(geoPath.getName());
		checkBox.addActionListener(this);
		checkBox.setSelected(geoPath.isVisible());
		add(checkBox);

		chooseColorButton = new ChooseColorButton(geoPath.getColor());
		chooseColorButton.addActionListener(this);
		add(chooseColorButton);

		HeadingSignalGroup hsg = geoPlayer.getHeadingSigGroup(geoPath);
		// A path with no heading-signal group gets only the checkbox and the color button.
		if (hsg != null)
		{
			LinkedList<HeadingSignal> headingSignals = hsg.getHeadingSignals();
			for (int i = 0; i < headingSignals.size(); i++)
			{
				HeadingSigPanel hsp = new HeadingSigPanel(this, headingSignals.get(i));
				add(hsp);
				headingSigPanels.add(hsp);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			Object source = e.getSource();
			if (source == checkBox)
			{
				// Unlike the heading-signal checkbox, this branch issues no repaint itself.
				geoPlayer.setGeoPathVisible(geoPath, checkBox.isSelected());
			}
			else if (source == chooseColorButton)
			{
				// One frame is reused per panel. The window listener sets the field to null on
				// close, so the next click rebuilds the chooser from the path's current color.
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
					GeoPathColorChooser gpcc = new GeoPathColorChooser(geoPath, chooseColorButton);
					chooseColorFrame.add(gpcc);
					chooseColorFrame.setTitle("Choose Color: " + geoPath.getName() + " geoPath");
					chooseColorFrame.pack();

				}
				chooseColorFrame.setVisible(true);
			}
		}
		catch (Exception ex)
		{
			Log.Exception(ex);
		}
	}

	private class GeoPathColorChooser extends JColorChooser implements ChangeListener
	{
		private GeoPath geoPath;
		private ChooseColorButton chooseColorButton;

		public GeoPathColorChooser(GeoPath geoPath, ChooseColorButton chooseColorButton)
		{
			super(geoPath.getColor());
			this.geoPath = geoPath;
			this.chooseColorButton = chooseColorButton;

			getSelectionModel().addChangeListener(this);
		}

		public void stateChanged(ChangeEvent ce)
		{
			Color color = getColor();
			geoPath.setColor(color);
			// The highlight is set to the same color, so highlighted drawing of this path matches
			// the new pick.
			geoPath.setHighLightColor(color);
			chooseColorButton.setBackGround(color);
			PathPanel.this.geoPlayer.repaintGeoPlayer();
		}
	}

	public void removeParts()
	{
		for (int i = 0; i < headingSigPanels.size(); i++)
		{
			HeadingSigPanel hsp = headingSigPanels.get(i);
			hsp.removeParts();
		}
		if (chooseColorFrame != null)
		{
			chooseColorFrame.dispose();
			chooseColorFrame = null;
		}
	}
}
