package Files;

import Files.Source.WorkingDir;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import src.Files.Log;

public class Utils
{
  public static String readFirstLine(String file)
  {
    return readFirstLine(file, 0);
  }

  /**
   * Reads line lineNo (0-based) of file; "" when it can't be read.
   */
  public static String readFirstLine(String file, int lineNo)
  {
    try (BufferedReader reader = new BufferedReader(new FileReader(file)))
    {
      String line = "";
      for (int i = 0; i <= lineNo && line != null; i++)
      {
        line = reader.readLine();
      }
      return (line == null) ? "" : line;
    }
    catch (Exception e)
    {
      Log.Exception(e, "Can't read " + file);
      return "";
    }
  }

  /**
   * Chooser of .pml files that opens in the player dir of the current source.
   */
  public static JFileChooser createPlayerJFileChooser()
  {
    JFileChooser chooser = new JFileChooser(WorkingDir.instance.getPlayerDir());
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.addChoosableFileFilter(new FileNameExtensionFilter("pml", "pml"));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    return chooser;
  }
}
