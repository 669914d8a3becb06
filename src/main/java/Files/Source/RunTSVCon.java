/*
 * Copies a tab separated file line by line into a csv of the same base name in the temp dir, e.g.
 * logs/flight.tsv to <temp>/flight.csv, and returns that name, or null when reading or writing
 * fails.
 */
package Files.Source;

import Files.Source.XlateCsv.CsvWriter;

import apps.CsvView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import src.Files.Log;

/**
 * Turns a tab separated log into a comma separated csv in the temp dir.
 */
public class RunTSVCon
{
    public String getCsvFileName(SourceFile sourceFile, String tsvFileName)
    {
        String justName = new File(tsvFileName).getName();
        String csvFileName = CsvView.csvView.getTempDirName() + "/"
                + justName.substring(0, justName.lastIndexOf('.')) + ".csv";
        CsvWriter writer = new CsvWriter(csvFileName);
        try (BufferedReader reader = new BufferedReader(new FileReader(tsvFileName)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // The limit -1 keeps trailing empty fields, so "a\tb\t" gives three cells, a, b
                // and empty, and columns stay aligned.
                writer.writeRecord(line.split("\t", -1));
            }
            return csvFileName;
        }
        catch (Exception ex)
        {
            Log.Exception(ex, "Can't convert " + tsvFileName);
            return null;
        }
        finally
        {
            // Runs on success and on failure, so the writer is closed before the name or null goes
            // back.
            writer.close();
        }
    }
}
