/*
 * Puts Save, Save As and Export under a File menu and hands each choice, with this menu bar, to
 * the matching SavePlayer method, which reaches the player through the public sigPlayer field.
 */
package Player.Sig;

import Files.SavePlayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The signal player's File menu: Save, Save As and Export.
 */
public class SigPlayerMenuBar extends JMenuBar implements ActionListener
{
	public SigPlayer sigPlayer;
	JMenuItem saveItem = new JMenuItem("Save");
	JMenuItem saveAsItem = new JMenuItem("Save As");
	JMenuItem exportItem = new JMenuItem("Export");

	public SigPlayerMenuBar(SigPlayer sigPlayer)
	{
		this.sigPlayer = sigPlayer;
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.add(exportItem);
		saveItem.addActionListener(this);
		saveAsItem.addActionListener(this);
		exportItem.addActionListener(this);
		add(fileMenu);
		setOptions();
	}

	/**
	 * Save needs the file the player was read from or saved as.
	 */
	public void setOptions()
	{
		// Only construction and calls to this method set the state, so it must be called again
		// once a file is set for Save to become enabled.
		saveItem.setEnabled(sigPlayer.getFile() != null);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == saveItem)
		{
			SavePlayer.savePlayer(this);
		}
		else if (source == saveAsItem)
		{
			SavePlayer.savePlayerAs(this);
		}
		else if (source == exportItem)
		{
			SavePlayer.exportPlayer(this);
		}
	}
}
