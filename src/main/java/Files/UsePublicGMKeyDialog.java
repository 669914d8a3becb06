/*
 * Shows a modal dialog with a short fixed text and two buttons, Dismiss and Don't show this again.
 * The constructor builds and shows the dialog and returns only after the dialog is disposed. Both
 * buttons report to actionPerformed, which compares the source by identity; Dismiss just closes,
 * while the other sets Persist.dontCheckGMKey, closes and saves. The mouse handlers are all empty,
 * and this instance is not added as a mouse listener anywhere in this class.
 */
package Files;

import apps.CsvView;

import java.awt.Color;
import java.awt.MouseInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import src.Files.Log;

public class UsePublicGMKeyDialog 
implements ActionListener, MouseListener
{
  CsvView csvView = null;
  String key = null;
  private JFrame jFrame;
  
  public UsePublicGMKeyDialog(CsvView csvView, JFrame jFrame)
  {
    this.csvView = csvView;
    this.jFrame = jFrame;
    usePubKeyDialog();
  }
  
  JDialog dialog = null;
  JTextArea explanation = new JTextArea("Using public", 1, 40);
  JButton dontShowAgain = new JButton("Don't show this again");
  JButton dismissButton = new JButton("Dismiss");
  
  private void usePubKeyDialog()
  {
    dialog = new JDialog(jFrame,"Get and Insert GoogleMap Key", true);
    MouseInfo.getPointerInfo().getLocation();
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setSize(600,200);
    dialog.getContentPane().setBackground(Color.ORANGE);
    BoxLayout bl = new BoxLayout(dialog.getContentPane(),BoxLayout.Y_AXIS);
    dialog.setLayout(bl);
    
    dialog.add(explanation);
    
    dialog.add(dontShowAgain);
    dontShowAgain.addActionListener(this);

    dismissButton.addActionListener(this);
    dialog.add(dismissButton);
    
    // Modal: control stays here until a button or the close box disposes the dialog.
    dialog.setVisible(true);
  }

  private ActionEvent lastEvent = null;
  
  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // Only the identical event object is skipped; each new press is handled.
    if (lastEvent == e)
    {
      // don't repeatedly process same event
      return;
    }
    lastEvent = e;
    
    try
    {
      JComponent source = (JComponent) e.getSource();
      
      if (source == dismissButton)
      {
        dialog.dispose();
      }
      else if ( source == dontShowAgain) 
      {
        Persist.dontCheckGMKey = true;
        dialog.dispose();
        // Saved after disposing, so the flag persists and RetrieveGoogleImage stops opening the
        // key dialog on later failures.
        Persist.save();
      }
    }
    catch (Exception exception)
    {
      Log.Exception(exception);
    }
  }

  public String getKey()
  {
    return key;
  }
  
  @Override
  public void mouseClicked(MouseEvent e) 
  {
  }

  @Override
  public void mousePressed(MouseEvent e) 
  {
  }

  @Override
  public void mouseReleased(MouseEvent e) 
  {
  }

  @Override
  public void mouseEntered(MouseEvent e) 
  {
  }

  @Override
  public void mouseExited(MouseEvent e) 
  {
  }
}
