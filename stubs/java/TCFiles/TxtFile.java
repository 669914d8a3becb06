/*
 * Stand-in for the reader of the binary .txt flight logs, which is not part of this project. It
 * reads a plain text stand-in log instead: a first line "droneType N", then one record a line:
 *   time OSD lat long height xSpeed ySpeed zSpeed pitch roll yaw   (m, m/s and degrees)
 *   time TIP text
 *   time WARN text
 */
package TCFiles;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TxtFile
{
    private BufferedReader reader;
    private int droneType;

    /**
     * Throws IOException when the file is not a stand-in log.
     */
    public TxtFile(String fileName) throws IOException
    {
        reader = new BufferedReader(new FileReader(fileName));
        String firstLine = reader.readLine();
        String[] parts = (firstLine == null) ? new String[0] : firstLine.trim().split("\\s+");
        if (parts.length != 2 || !parts[0].equals("droneType") || !parts[1].matches("\\d+"))
        {
            reader.close();
            throw new IOException(fileName + " is not a TXT flight log");
        }
        droneType = Integer.parseInt(parts[1]);
    }

    public int getDroneType()
    {
        return droneType;
    }

    /**
     * The next record as {time, kind, rest of the line}; null at the end of the log.
     */
    String[] nextRecord() throws IOException
    {
        String line;
        while ((line = reader.readLine()) != null)
        {
            String[] record = line.trim().split("\\s+", 3);
            if (record.length == 3)
            {
                return record;
            }
        }
        return null;
    }

    public void close() throws IOException
    {
        reader.close();
    }
}
