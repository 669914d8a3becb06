/*
 * Writes a signal player's state to a .pml file in three ways. savePlayer overwrites the player's
 * current file. savePlayerAs lets the user pick a file, then renames the player, gives it a new
 * user prototype registered with the CSV view and points it at the new file. exportPlayer writes
 * to a chosen file and leaves the player untouched. Save As and Export share the same steps:
 * choose a file, add .pml if missing, confirm any overwrite, then write.
 */
package Files;

import Player.Sig.SigPlayer;
import Player.Sig.SigPlayerMenuBar;

import PlayerProtos.PlayerProto;
import PlayerProtos.SigPlayerProto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import src.Files.Log;

public class SavePlayer
{
  public static void savePlayer(SigPlayerMenuBar sigPlayerMenuBar)
  {
    if (!checkAndCloseOtherSigPlayers())
    {
      return;
    }

    try
    {
      // Opening a PrintStream on a File creates it or truncates it to empty before writing.
      PrintStream pmlPS = new PrintStream(sigPlayerMenuBar.sigPlayer.getFile());
      sigPlayerMenuBar.sigPlayer.writeToPml(pmlPS);
    } 
    catch (FileNotFoundException e)
    {
      Log.Error("Can't find file for " + sigPlayerMenuBar.sigPlayer.getName());
    }
  }

  /*
   * Check whether the save may proceed; currently always allows it
   */
  private static boolean checkAndCloseOtherSigPlayers()
  {
    return true;
  }

  public static void savePlayerAs(SigPlayerMenuBar sigPlayerMenuBar)
  {
    SigPlayer sigPlayer = sigPlayerMenuBar.sigPlayer;
    
    JFileChooser fileChooser = Utils.createPlayerJFileChooser();
    String pmlFileName = "";
    // Cancel or an error leaves the method without writing or changing anything.
    int returnVal = fileChooser.showDialog(sigPlayerMenuBar, "SaveAs");
    if (returnVal == JFileChooser.APPROVE_OPTION) 
    {
      File newFile = fileChooser.getSelectedFile();
      if (newFile != null)
      {
    	  pmlFileName = newFile.getAbsolutePath();
    	  // This only checks that ".pml" appears somewhere in the file name. For example, "/x/song"
    	  // becomes "/x/song.pml".
    	  if (newFile.getName().lastIndexOf(".pml") < 0)
    	  {
    		  // user didn't specify .pml, append it and create newFile again
    		  pmlFileName += ".pml";
    		  newFile = new File(pmlFileName);
    	  }
    	  // File name without its directory; used both in the overwrite prompt and to derive the
    	  // player's new name.
    	  String pmlFileNameRoot = newFile.getName();
    	  
    	  PrintStream pmlPS = null;
    	  boolean okToSaveAs = true;
    	  if (newFile.exists())
    	  {
    		  int ret = JOptionPane.showConfirmDialog(sigPlayerMenuBar, pmlFileNameRoot + " exists, OK to overwrite?", "",
    				  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    		  // Closing the confirm box without choosing counts as No.
    		  if (ret != JOptionPane.YES_OPTION)
    		  {
    			  okToSaveAs = false;
    		  }
    	  }
    	  if (okToSaveAs)
    	  {
    		  try 
    		  {
    			  pmlPS = new PrintStream(newFile);
    			  // The name is known to contain .pml here, so index is never negative; for
    			  // example "song.pml" gives "song" and "a.pml.txt" gives "a".
    			  int index = pmlFileNameRoot.lastIndexOf(".pml");
    			  String newName = pmlFileNameRoot.substring(0, index);
    			  sigPlayer.setName(newName);
    			  sigPlayer.writeToPml(pmlPS, newName);
    			  // Create the new sigPlayerProto for the current signal player
    			  SigPlayerProto newSigPlayerProto = sigPlayer.createSigPlayerProto();
    			  newSigPlayerProto.setName(newName);
    			  newSigPlayerProto.setType(PlayerProto.pType.USER);
    			  sigPlayer.setSigPlayerProto(newSigPlayerProto);
    			  // Register the new SigPlayerProto with csvView
    			  sigPlayer.csvView.addSigPlayerProto(newSigPlayerProto);
    			  sigPlayer.setTitle();
    			  // Pointing the player at the new file makes a later plain save write there.
    			  sigPlayer.setFile(newFile);
    			  sigPlayer.menuBar.setOptions();
    		  }
    		  catch (FileNotFoundException e)
    		  {
    			  // The stream is opened before any renaming, so on this failure the player keeps
    			  // its old name, prototype and file.
    			  Log.Error("Can't open " + pmlFileName + " for saving SigPlayer");
    		  }
    	  }
      }
    }
  }
  
  public static void exportPlayer(SigPlayerMenuBar sigPlayerMenuBar)
  {
    SigPlayer sigPlayer = sigPlayerMenuBar.sigPlayer;

    // Unlike Save As, this chooser lists only .pml files and offers no all-files filter.
    JFileChooser fileChooser = new JFileChooser();
    FileNameExtensionFilter filter = new FileNameExtensionFilter("pml", "pml");
    fileChooser.setAcceptAllFileFilterUsed(false);
    fileChooser.addChoosableFileFilter(filter);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

    String pmlFileName = "";
    int returnVal = fileChooser.showDialog(sigPlayerMenuBar, "Export");
    if (returnVal == JFileChooser.APPROVE_OPTION) 
    {
      File newFile = fileChooser.getSelectedFile();
      if (newFile != null)
      {
        pmlFileName = newFile.getAbsolutePath();
        if (newFile.getName().lastIndexOf(".pml") < 0)
        {
          // user didn't specify .pml, append it and create newFile again
          pmlFileName += ".pml";
          newFile = new File(pmlFileName);
        }
        String pmlFileNameRoot = newFile.getName();
        
        PrintStream pmlPS = null;
        boolean okToSave = true;
        if (newFile.exists())
        {
          int ret = JOptionPane.showConfirmDialog(sigPlayerMenuBar, pmlFileNameRoot + " exists, OK to overwrite?", "",
              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (ret != JOptionPane.YES_OPTION)
          {
            okToSave = false;
          }
        }
        if (okToSave)
        {
          try 
          {
            pmlPS = new PrintStream(newFile);
            int index = pmlFileNameRoot.lastIndexOf(".pml");
            String newName = pmlFileNameRoot.substring(0, index);
            // Only writes the file under the derived name; the player's own name, file and
            // prototype stay as they were.
            sigPlayer.writeToPml(pmlPS, newName);
          }
          catch (FileNotFoundException e)
          {
            Log.Error("Can't open " + pmlFileName + " for exporting SigPlayer");
          }
        }
      }
    }
  }
}
