/*
 * Shows the available signal player prototypes as coloured labels in a scrolling, wrapping list,
 * and creates a player when one is left-clicked. populate builds a fresh list each time, with an
 * empty prototype first and the given prototypes after it in order. Each list element is itself a
 * label carrying its prototype, and the renderer returns that element unchanged, so what is shown
 * is exactly the stored box. Clicks go through SigPlayerBox.createSigPlayer to the CSV view held
 * by the panel.
 */
package Files;

import PlayerProtos.SigPlayerProto;

import apps.CsvView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import src.Files.Log;

public class SigPlayerPanel
extends JPanel
{
  private SigPlayerList playerList;
  private CsvView csvView;
  
  // a class for the list contained in the panel
  public class SigPlayerList
  extends JList<SigPlayerBox>
  {
    // a class for the renderer of this list contained in the panel
    public class SigPlayerRenderer
    extends SigPlayerBox
    implements ListCellRenderer<SigPlayerBox>
    {
      public SigPlayerRenderer()
      {
        super();
        setOpaque(true);
      }
      @Override
      public Component getListCellRendererComponent(
          JList<? extends SigPlayerBox> list,
          SigPlayerBox sigPlayerBox,
          int index,
          boolean isSelected,
          boolean cellHasFocus)
      {
        // Selection and focus are ignored, so selected entries look the same as the others.
        return sigPlayerBox;
      }
    }

    LinkedList<SigPlayerBox> sigPlayerBoxes = new LinkedList<SigPlayerBox>();
    final DefaultListModel<SigPlayerBox> listModel;

    public SigPlayerList(LinkedList<SigPlayerProto> sigPlayerProtos)
    {
      SigPlayerRenderer sigPlayerRenderer = new SigPlayerRenderer();
      setCellRenderer(sigPlayerRenderer);

      listModel = new DefaultListModel<SigPlayerBox>();

      // Create empty sigPlayerBox first
      listModel.addElement(new SigPlayerBox(SigPlayerProto.createEmpty()));

      for (int i = 0; i < sigPlayerProtos.size(); i++)
      {
        SigPlayerBox sigPlayerBox = new SigPlayerBox(sigPlayerProtos.get(i));
        listModel.addElement(sigPlayerBox);
      }
      setModel(listModel);
      
      MouseListener mouseListener = new MouseAdapter()
      {
        @Override
        public void mouseClicked(MouseEvent mouseEvent) 
        {
          if (mouseEvent.getButton() == MouseEvent.BUTTON1)
          {
            // locationToIndex returns -1 only for an empty list; a click below the last cell maps
            // to the nearest cell, which is then created.
            int index = locationToIndex(mouseEvent.getPoint());
            if (index >= 0)
            {
              SigPlayerBox sigPlayerBox = listModel.getElementAt(index);
              sigPlayerBox.createSigPlayer();
            }
          }
          repaint();
        }
      };

      addMouseListener(mouseListener);
    }
    
    public LinkedList<SigPlayerBox> getSigPlayerBoxes()
    {
      // Returns a copy that includes the empty first box; changing it does not change the list.
      LinkedList<SigPlayerBox> retv = new LinkedList<SigPlayerBox>();
      
      for (int i = 0; i < listModel.getSize(); i++)
      {
        SigPlayerBox sigPlayerBox = listModel.get(i);
        retv.add(sigPlayerBox);
      }
      return retv;
    }
  }
  
  JScrollPane playerListScroller = null;
  
  public SigPlayerPanel(CsvView csvView)
  {
    this.csvView = csvView;
    
    playerListScroller = new JScrollPane();
    playerListScroller.setPreferredSize(new Dimension(250, 80));
    playerListScroller.setAlignmentX(Component.LEFT_ALIGNMENT);
    add(playerListScroller);
    
    setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
    // Adds a 5-pixel gap below the scroller.
    add(Box.createRigidArea(new Dimension(0,5)));
  }

  public void populate(LinkedList<SigPlayerProto> sigPlayerProtos)
  {
    Log.LogIt("SigPlayerPanel:populate start");
    playerList = new SigPlayerList(sigPlayerProtos);
    playerList.setLayoutOrientation(JList.VERTICAL_WRAP);
    // With VERTICAL_WRAP, a row count of -1 fills as many rows as the visible height holds, then
    // wraps into more columns.
    playerList.setVisibleRowCount(-1);
    playerListScroller.setViewportView(playerList);
    Log.LogIt("SigPlayerPanel:populate end");
  }

  public LinkedList<SigPlayerBox> getSigPlayerBoxes()
  {
    // populate must run first, since playerList is only assigned there.
    return playerList.getSigPlayerBoxes();
  }

  public class SigPlayerBox
  extends JLabel
  {
    private SigPlayerProto sigPlayerProto;
    
    /**
     * Leaves the prototype null; the renderer uses this form.
     */
    public SigPlayerBox()
    {
      super();
    }
    
    public void createSigPlayer()
    {
      csvView.createSigPlayer(sigPlayerProto);
    }

    public SigPlayerBox(SigPlayerProto sigPlayerProto)
    {
      super(sigPlayerProto.getName());
      setOpaque(true);
      this.sigPlayerProto = sigPlayerProto;
      setBackground(sigPlayerProto.getBackground());
    }
    
    public SigPlayerProto getSigPlayerProto()
    {
      return sigPlayerProto;
    }
  }
}
