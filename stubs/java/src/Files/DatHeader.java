/*
 * Stand-in for the header reader of the binary .DAT flight logs, which is not part of this project.
 * It reads the aircraft type from the first line of a plain text stand-in .DAT: "BUILD <AcType>"
 * (see ConvertDatV3 for the rest of that format).
 */
package src.Files;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DatHeader
{
    public enum AcType
    {
        P3I1, P3AP, P3S, I1, P4, MavicPro, P4P, I2, M100, M600, UNKNOWN
    }

    /**
     * An unknown type name gives UNKNOWN; a file without the BUILD line is not a .DAT log.
     */
    public static AcType readAcType(String datFileName) throws IOException
    {
        String firstLine;
        try (BufferedReader reader = new BufferedReader(new FileReader(datFileName)))
        {
            firstLine = reader.readLine();
        }
        if (firstLine == null || !firstLine.startsWith("BUILD "))
            throw new IOException(datFileName + " is not a .DAT log");
        try
        {
            return AcType.valueOf(firstLine.substring(6).trim());
        }
        catch (IllegalArgumentException e)
        {
            return AcType.UNKNOWN;
        }
    }
}
