/*
 * Shows a modal dialog that explains why map images may fail to load and lets the user open two
 * browser pages, enter a private map key, or turn the prompt off for good. The constructor takes
 * the owner frame from the player and builds the dialog, and because the dialog is modal, the
 * constructor does not return until the dialog is disposed. The same instance listens to every
 * button and to the text field; actionPerformed picks a branch by comparing the event source by
 * identity, writes the result into Persist's static fields and then calls Persist.save. A mouse
 * click on the text field clears it.
 */
package Files;

import Player.Geo.GeoPlayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import src.Files.Log;

public class PrivateGMKey
implements ActionListener,
MouseListener
{
  private JFrame jFrame = null;
  private GeoPlayer geoPlayer = null;
  
  
  public PrivateGMKey(GeoPlayer geoPlayer)
  {
    this.geoPlayer = geoPlayer;
    
    jFrame = geoPlayer.getFrame();
                                      
    // Blocks here until one of the closing branches in actionPerformed, or the window close box,
    // disposes the dialog.
    getGMKeyDialog();
  }
  
  /**
   * These initializers run before the constructor body, so every component already exists when
   * getGMKeyDialog lays them out.
   */
  JDialog dialog = null;
  JTextArea explanation = new JTextArea(
      "You are seeing this because the public Google Maps API key isn't working.\n" +
      "You can get your own private GM API Key by following the steps below\n" +
      "Or, you can press the Don't Show This Again button below.\n" +
      "If you change your mind later and want to use a private key\n" +
      "then press the GoogleMap Key button in the GeoPlayer menu bar");
  JButton learnLegal =  new JButton("Push this to review legal information about using Google Maps (opens a page in your browser)");
  JButton obtainKeyButton = new JButton(
      "<html>Push this to obtain your private Key (opens a page in your browser).<br>"
    + "Some tips<br>"
    + "&nbsp;&nbsp;1) Specify that you want a Browser Key <br>"
    + "&nbsp;&nbsp;2) make sure to enable Static Maps API</html>");
  JTextField insertKeyField = new JTextField("Type or paste the private GoogleMap Key here",30);
  JButton insertButton = new JButton("Insert the Private Key");
  JButton dontShowAgain = new JButton("Don't show this again");
  JButton dismissButton = new JButton("Dismiss");

  Font font = new Font("Verdana", Font.BOLD, 12);
  
  private void getGMKeyDialog()
  {
    dialog = new JDialog(jFrame,"Get and Insert Private GoogleMap Key", true);
    // The dialog opens with its top-left corner at the current mouse pointer position.
    Point location = MouseInfo.getPointerInfo().getLocation();
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setLocation(location);
    dialog.setSize(700,300);
    dialog.getContentPane().setBackground(Color.ORANGE);
    BoxLayout bl = new BoxLayout(dialog.getContentPane(),BoxLayout.Y_AXIS);
    dialog.setLayout(bl);
    
    explanation.setBackground(Color.LIGHT_GRAY);
    explanation.setFont(font);
    explanation.setAlignmentX(Component.LEFT_ALIGNMENT);
    dialog.add(explanation);

    dontShowAgain.setAlignmentX(Component.LEFT_ALIGNMENT);
    dialog.add(dontShowAgain);
    dontShowAgain.addActionListener(this);
    
    dialog.add(learnLegal);
    learnLegal.setAlignmentX(Component.LEFT_ALIGNMENT);
    learnLegal.addActionListener(this);
    
    dialog.add(obtainKeyButton);
    obtainKeyButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    obtainKeyButton.addActionListener(this);

    // The stored key is appended to the prompt text; clicking the field clears this text before
    // the user types.
    if (Persist.privateGMKey != null) 
    {
      insertKeyField.setText("Type or paste the private GoogleMap Key here. Current Key is " + Persist.privateGMKey);
    }
    insertKeyField.setAlignmentX(Component.CENTER_ALIGNMENT);
    dialog.add(insertKeyField);
    insertKeyField.setAlignmentX(Component.LEFT_ALIGNMENT);
    insertKeyField.addActionListener(this);
    insertKeyField.addMouseListener(this);
    
    dialog.add(insertButton);
    insertButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    insertButton.addActionListener(this);
    
    dismissButton.addActionListener(this);
    dismissButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    dialog.add(dismissButton);

    dialog.setVisible(true);
  }

  private ActionEvent lastEvent = null;
  private String key = null;
  
  @Override
  public void actionPerformed(ActionEvent e) 
  {
    // Skips only the very same event object; two separate presses produce two events and both are
    // handled.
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
      else if ( source == insertKeyField 
             || source == insertButton ) 
      {
        String text = insertKeyField.getText();

        // Leading and trailing whitespace, such as from pasting, is trimmed. The key is handed to
        // the player before Persist.save runs, so the player already uses it even if saving
        // throws.
        Persist.privateGMKey = text.trim();

        // Set geo player to use the key
        geoPlayer.setGoogleMapKey(Persist.privateGMKey);

        dialog.dispose();
        // persist the key
        Persist.save();
      }
      else if (source == dontShowAgain)
      {
        // RetrieveGoogleImage checks this flag and stops opening this dialog after a failed image
        // load.
        Persist.dontCheckGMKey = true;
        dialog.dispose();
        Persist.save();
      }
      else if (source == obtainKeyButton)
      {
        // Desktop browsing can throw when it is unsupported or no browser opens; such exceptions
        // end in the catch below and are only logged.
        Desktop.getDesktop().browse(new URI("https://developers.google.com/maps/documentation/static-maps/get-api-key#key"));
      }
      else if (source == learnLegal)
      {
        Desktop.getDesktop().browse(new URI("https://developers.google.com/maps/faq?hl=en#tos_nonweb"));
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
    try
    {
      JComponent source = (JComponent) e.getSource();
      
      // Every click clears the field, including a key the user has already typed.
      if (source == insertKeyField)
      {
        // Clear the text
        insertKeyField.setText("");
      }
    }
    catch (Exception exception)
    {
      Log.Exception(exception);
    }
  }

  /**
   * Required by MouseListener; only clicks are used.
   */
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
