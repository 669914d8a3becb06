/*
 * Builds a table with one row per csv header, in header order, so table row i stands for csv
 * column i. Moving the slider or changing a tick in the Use column refills the Value column from
 * the chosen record of csvView.csvRows. The ticked names, the background and the component name
 * make up the player that writeToPml saves and createSigPlayerProto returns.
 */
package Player.Sig;

import PlayerProtos.SigPlayerProto;

import apps.CsvView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.PrintStream;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * A window that lists the source's csv columns, each with a box to take it into the player, and
 * shows each taken signal's value at the record picked on the slider.
 */
public class SigPlayer extends JFrame implements ChangeListener, TableModelListener
{
	private static final int USE_COL = 0;
	private static final int VALUE_COL = 2;

	public CsvView csvView;
	public SigPlayerMenuBar menuBar;
	private SigPlayerProto sigPlayerProto;
	private File file;
	private Color background;
	DefaultTableModel tableModel;
	JSlider slider;
	private JLabel recordLabel = new JLabel();

	public SigPlayer(CsvView csvView, SigPlayerProto sigPlayerProto)
	{
		this.csvView = csvView;
		this.sigPlayerProto = sigPlayerProto;
		setName(sigPlayerProto.getName());
		file = sigPlayerProto.getFile();
		background = sigPlayerProto.getBackground();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Only the Use column is editable and it holds Booleans, so JTable draws check boxes and
		// showValues and getSignalNames can cast its cells.
		tableModel = new DefaultTableModel(new Object[] {"Use", "Signal", "Value"}, 0)
		{
			@Override
			public Class<?> getColumnClass(int col)
			{
				return (col == USE_COL) ? Boolean.class : String.class;
			}

			@Override
			public boolean isCellEditable(int row, int col)
			{
				return col == USE_COL;
			}
		};
		for (String header : csvView.csvHeaders)
		{
			// A header starts ticked when the proto lists it; names the proto lists that the csv
			// lacks get no row, so they are not written on the next save.
			tableModel.addRow(new Object[] {sigPlayerProto.getSignalNames().contains(header), header, ""});
		}
		// Added after the rows are filled, so building the table fires no refresh.
		tableModel.addTableModelListener(this);
		JTable table = new JTable(tableModel);
		table.setBackground(background);

		// One slider step per record; with no records the range is 0 to 0.
		slider = new JSlider(0, Math.max(0, csvView.csvRows.size() - 1), 0);
		slider.setBackground(background);
		slider.addChangeListener(this);
		JPanel sliderPanel = new JPanel(new BorderLayout());
		sliderPanel.setBackground(background);
		sliderPanel.add(recordLabel, BorderLayout.WEST);
		sliderPanel.add(slider, BorderLayout.CENTER);

		getContentPane().setBackground(background);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(sliderPanel, BorderLayout.SOUTH);
		menuBar = new SigPlayerMenuBar(this);
		setJMenuBar(menuBar);

		showValues();
		setTitle();
		setSize(500, 600);
	}

	/**
	 * Shows each ticked signal's value at the slider's record.
	 */
	private void showValues()
	{
		int record = slider.getValue();
		// Table row i is matched with cell i of the record; a shorter record leaves the later
		// values empty.
		String[] row = csvView.csvRows.isEmpty() ? new String[0] : csvView.csvRows.get(record);
		recordLabel.setText("Record " + (record + 1) + " of " + csvView.csvRows.size() + "  ");
		for (int i = 0; i < tableModel.getRowCount(); i++)
		{
			boolean ticked = (Boolean) tableModel.getValueAt(i, USE_COL);
			// This edit fires tableChanged for VALUE_COL, which tableChanged ignores, so refilling
			// does not recurse.
			tableModel.setValueAt((ticked && i < row.length) ? row[i] : "", i, VALUE_COL);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		showValues();
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		if (e.getColumn() == USE_COL)
		{
			showValues();
		}
	}

	private LinkedList<String> getSignalNames()
	{
		LinkedList<String> signalNames = new LinkedList<String>();
		for (int i = 0; i < tableModel.getRowCount(); i++)
		{
			if ((Boolean) tableModel.getValueAt(i, USE_COL))
			{
				// Names come back in csv column order, not in the order the proto listed them.
				signalNames.add((String) tableModel.getValueAt(i, 1));
			}
		}
		return signalNames;
	}

	public File getFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
	}

	public void setTitle()
	{
		setTitle("SigPlayer " + getName());
	}

	public void writeToPml(PrintStream pmlPS)
	{
		writeToPml(pmlPS, getName());
	}

	/**
	 * Writes the player as a .pml under the given name and closes the stream.
	 */
	public void writeToPml(PrintStream pmlPS, String name)
	{
		// The background is written as #rrggbb with alpha masked off, e.g. Color.LIGHT_GRAY, 192
		// 192 192, becomes #c0c0c0, the form SigPlayerProto.read decodes.
		pmlPS.println("<sigPlayer name=\"" + xmlText(name) + "\" background=\""
				+ String.format("#%06x", background.getRGB() & 0xffffff) + "\">");
		for (String signalName : getSignalNames())
		{
			pmlPS.println("  <signal name=\"" + xmlText(signalName) + "\"/>");
		}
		pmlPS.println("</sigPlayer>");
		pmlPS.close();
	}

	private static String xmlText(String text)
	{
		// & is replaced first so the &lt; and &quot; added next are not escaped again; e.g.
		// A&B<"x" becomes A&amp;B&lt;&quot;x&quot;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	public SigPlayerProto createSigPlayerProto()
	{
		return new SigPlayerProto(getName(), background, getSignalNames(), file);
	}

	public void setSigPlayerProto(SigPlayerProto sigPlayerProto)
	{
		this.sigPlayerProto = sigPlayerProto;
	}
}
