/*
 * A Swing chooser for a single log file, whose only filter offers the extensions the converters
 * can currently handle, judged by whether runDatCon and runTxtTool are viable. getViableTypes
 * returns the matching text for user messages.
 */
package Files.Source;

import apps.CsvView;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SourceFileChooser extends JFileChooser
{
    FileNameExtensionFilter filter = null;
    String viableTypes = "";
    private CsvView csvView;

    public SourceFileChooser(CsvView csvView)
    {
        this.csvView = csvView;
        // With the accept-all option off, the one filter added below is the only choice.
        setAcceptAllFileFilterUsed(false);
        setFileSelectionMode(JFileChooser.FILES_ONLY); 

        // The four branches cover every combination of the two viability flags, so filter is
        // always set by the time it is added; .csv and .tsv are offered in every case.
        if ( (SourceFile.runDatCon.isViable()) && (SourceFile.runTxtTool.isViable()) )
        {
            filter
            = new FileNameExtensionFilter("DAT txt csv tsv", "DAT", "txt", "csv", "tsv");
            viableTypes = ".DAT, .txt, .csv or .tsv";
        }
        else if ( (SourceFile.runDatCon.isViable()) && (!SourceFile.runTxtTool.isViable()) )
        {
            filter
            = new FileNameExtensionFilter("DAT csv tsv", "DAT", "csv", "tsv");
            viableTypes = ".DAT, .csv or .tsv";
        }
        else if ( (!SourceFile.runDatCon.isViable()) && (SourceFile.runTxtTool.isViable()) )
        {
            filter
            = new FileNameExtensionFilter("txt csv tsv", "txt", "csv", "tsv");
            viableTypes = ".txt, .csv or .tsv";
        }
        else if ( (!SourceFile.runDatCon.isViable()) && (!SourceFile.runTxtTool.isViable()) )
        {
            filter
            = new FileNameExtensionFilter("csv tsv", "csv", "tsv");
            viableTypes = ".csv or .tsv";
        }
 
       addChoosableFileFilter(filter);

    }

    public String getViableTypes()
    {
        return viableTypes;
    }
}
