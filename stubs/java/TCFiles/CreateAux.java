/*
 * Stand-in for the writer of a .txt flight log's aux event log: writes each TIP and WARN record of
 * the stand-in log (see TxtFile) as a line "time TIP: text" or "time WARN: text".
 */
package TCFiles;

import java.io.IOException;
import java.io.PrintStream;

public class CreateAux
{
    public static CreateAux instance = new CreateAux();

    private TxtFile txtFile;
    private PrintStream auxStream;

    public void setParams(TxtFile txtFile, PrintStream auxStream)
    {
        this.txtFile = txtFile;
        this.auxStream = auxStream;
    }

    /**
     * Writes the messages and closes the aux stream.
     */
    public void convert() throws IOException
    {
        try
        {
            String[] record;
            while ((record = txtFile.nextRecord()) != null)
            {
                if (record[1].equals("TIP") || record[1].equals("WARN"))
                {
                    auxStream.println(record[0] + " " + record[1] + ": " + record[2]);
                }
            }
        }
        finally
        {
            auxStream.close();
        }
    }
}
