package Files.Source;

import apps.CsvView;

import java.io.File;

import src.Files.DatHeader;
import src.Files.Log;
import src.V3.Files.ConvertDatV3;

/**
 * Converts .DAT logs in-process, so it is always viable.
 */
public class RunDatCon
{
    private CsvView csvView;
    private DatHeader.AcType acType = null;

    public RunDatCon(CsvView csvView)
    {
        this.csvView = csvView;
    }

    public boolean isViable()
    {
        return true;
    }

    /**
     * Converts the .DAT into temp/<root>.csv and returns its name, or null when that fails.
     */
    public String getCsvFileName(SourceFile sourceFile, String datFileName)
    {
        try
        {
            String justName = new File(datFileName).getName();
            String csvFileName = csvView.getTempDirName() + "/" + justName.substring(0, justName.lastIndexOf('.')) + ".csv";
            acType = DatHeader.readAcType(datFileName);
            new ConvertDatV3(datFileName, csvFileName).convert();
            return csvFileName;
        }
        catch (Exception ex)
        {
            Log.Exception(ex, "Can't convert " + datFileName);
            return null;
        }
    }

    /**
     * The signal definitions of the last converted file's aircraft type.
     */
    public String getXMLFileName()
    {
        return CsvView.getInstallDir() + SourceFile.getSigDefsFile(acType);
    }
}
