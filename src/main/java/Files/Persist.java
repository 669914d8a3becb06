/*
 * Holds three user settings in static fields: load fills them from persist.properties in the
 * working dir and save writes all three back, so a change lasts only once save runs. CsvView loads
 * at start and saves on each units change.
 */
package Files;

import Files.Source.WorkingDir;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import src.Files.Log;

/**
 * The user's choices that last across runs, kept in a properties file in the working dir.
 */
public class Persist
{
  public enum TCTUnits
  {
    METRIC, IMPERIAL
  }

  public static String privateGMKey = null;
  public static boolean dontCheckGMKey = false;
  public static TCTUnits tCTUnits = TCTUnits.METRIC;

  private static File getFile()
  {
    return new File(WorkingDir.instance.getWorkingDirName(), "persist.properties");
  }

  public static void save()
  {
    Properties properties = new Properties();
    // Properties refuses null values, so an unset key is left out and load reads it back as null.
    if (privateGMKey != null)
    {
      properties.setProperty("privateGMKey", privateGMKey);
    }
    properties.setProperty("dontCheckGMKey", "" + dontCheckGMKey);
    properties.setProperty("tCTUnits", tCTUnits.name());
    try (OutputStream os = new FileOutputStream(getFile()))
    {
      properties.store(os, "CsvView");
    }
    catch (Exception e)
    {
      Log.Exception(e, "Can't save settings");
    }
  }

  /**
   * A missing file leaves the defaults.
   */
  public static void load()
  {
    Properties properties = new Properties();
    try
    {
      if (!getFile().exists())
      {
        return;
      }
      try (InputStream is = new FileInputStream(getFile()))
      {
        properties.load(is);
      }
      privateGMKey = properties.getProperty("privateGMKey");
      // A missing entry parses as false.
      dontCheckGMKey = Boolean.parseBoolean(properties.getProperty("dontCheckGMKey"));
      // A missing entry gives METRIC; an unknown name throws, which the catch logs after the key
      // and flag are already set.
      tCTUnits = TCTUnits.valueOf(properties.getProperty("tCTUnits", TCTUnits.METRIC.name()));
    }
    catch (Exception e)
    {
      Log.Exception(e, "Can't load settings");
    }
  }
}
