package Files.Source;

import Player.CsvReader;

import apps.CsvView;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Builds the event log of a csv that carries its app messages in columns of its own.
 */
public class EventLog
{
    /**
     * Writes temp/<root>.msg.log with a line "time header: text" for each non-empty cell of an
     * "APP." column and returns its name.
     */
    public static String createMessageLog(String csvFileName, SourceType sourceType) throws IOException
    {
        String justName = new File(csvFileName).getName();
        String root = justName.substring(0, justName.lastIndexOf('.'));
        String logFileName = CsvView.csvView.getTempDirName() + "/" + root + ".msg.log";

        CsvReader reader = new CsvReader(csvFileName);
        PrintStream log = new PrintStream(logFileName);
        try
        {
            reader.readHeaders();
            int timeCol = reader.getIndex("OSD.flyTime [s]");
            while (reader.readRecord())
            {
                for (int i = 0; i < reader.getHeaderCount(); i++)
                {
                    String header = reader.getHeader(i);
                    String text = reader.get(i);
                    if (header.startsWith("APP.") && text.length() > 0)
                    {
                        log.println(reader.get(timeCol) + " " + header + ": " + text);
                    }
                }
            }
        }
        finally
        {
            reader.close();
            log.close();
        }
        return logFileName;
    }
}
