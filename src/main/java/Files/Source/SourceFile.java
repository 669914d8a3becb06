/*
 * Turns one user-chosen log file into a CSV that the application can read, and records the
 * detected SourceType and an optional event-log file. obtainCsv dispatches on the file extension
 * to the static converter helpers runTxtTool, runDatCon and runTSVCon, which must be assigned
 * first. For CSV input it inspects the header line to detect the format, and may strip a leading
 * "sep=," line or translate the file through XlateCsv. After obtainCsv, callers read getCsvName,
 * getSrcType and getLogFileName. The getSigDefsFile overloads map an aircraft type, or a resolved
 * SourceFile, to a signal-definitions XML path.
 */
package Files.Source;

import Files.Source.XlateCsv.XlateCsv;
import Files.Utils;

import apps.CsvView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import src.Files.DatHeader;
import src.Files.Log;

public class SourceFile
{
    /**
     * The path as given by the caller; getSigDefsFile compares it with csvFileName to tell a
     * directly opened CSV from a converted one.
     */
    private String fileName;
    public SourceType srcType;
    private String csvFileName;
    private String eventLogFileName = null;
    
    public SourceFile(String fName)
    {
        fileName = fName;
    }
    
    public String getFileName()
    {
        return fileName;
    }

    
    /**
     * Dispatches on a case-sensitive extension: ".txt", ".DAT", ".csv" or ".tsv". An unrecognized file is
     * only logged; srcType then stays unset and csvFileName may be null.
     */
    public void obtainCsv()  throws Exception
    {
        if (fileName.endsWith(".txt"))
        {
            // Null when the txt tool is not viable or conversion fails, in which case srcType
            // stays unset.
            csvFileName = runTxtTool.getCsvFileName(this, fileName);
            if (csvFileName != null)
                srcType = SourceType.TXTLOGTOOLCSV;
        }
        else if (fileName.endsWith(".DAT"))
        {
            csvFileName = runDatCon.getCsvFileName(this, fileName);
            
            if (csvFileName != null)
            {
                // The CSV written for a DAT file is typed by its header; an unrecognized header
                // still counts as DATCON.
                SourceType sType = getCsvSourceType(csvFileName);
                if (sType != null)
                    srcType = sType;
                else
                    srcType = SourceType.DATCON;
            }
        }
        else if (fileName.endsWith(".csv"))
        {
            // When the first line contains "sep=,", a copy without that line is written to the
            // temp directory and used in its place.
            if (Utils.readFirstLine(fileName).indexOf("sep=,") > -1)
                csvFileName = stripFirstLine(fileName);
            else
                csvFileName = fileName;
            SourceType sType = getCsvSourceType(csvFileName);

            if (sType != null)
            {
                srcType = sType;
                if (sType == SourceType.TXTLOGTOOLCSV)
                {
                    String firstLine = Utils.readFirstLine(csvFileName);
                    // A header that already contains "ImuCalcs" is used as is; without it the file
                    // is translated.
                    if (firstLine.indexOf("ImuCalcs") == -1)
                    {
                        try {
                            // Cutting the last four characters drops ".csv", e.g. "a/log.csv"
                            // becomes "a/log.xlated.csv"; if xlate() returns false the
                            // untranslated CSV is kept.
                            String xlatedCsvFileName = csvFileName.substring(0,csvFileName.length()-4) + ".xlated" + ".csv";

                            XlateCsv xlater = new XlateCsv(csvFileName, sType, xlatedCsvFileName);
                            if (xlater.xlate() != false)
                            {
                                csvFileName = xlatedCsvFileName;
                            }
                        } catch (IOException ex) {
                            Log.Exception(ex, "Can't XLate .csv");
                            // The IOException is logged here and replaced by a bare Exception, so
                            // the caller sees no cause.
                            throw new Exception();
                        }
                    }
                }
                if (sType == SourceType.PHANTOMHELP)
                {
                    String firstLine = Utils.readFirstLine(csvFileName);
                    if (firstLine.indexOf("ImuCalcs") == -1)
                    {
                        try {
                            // For this format the message log is built from the untranslated CSV
                            // before translation, and becomes this file's event log.
                            String messageLogFileName = EventLog.createMessageLog(csvFileName, SourceType.PHANTOMHELP);
                            setEventLog(messageLogFileName);
                                
                            String xlatedCsvFileName = csvFileName.substring(0,csvFileName.length()-4) + ".xlated" + ".csv";

                            XlateCsv xlater = new XlateCsv(csvFileName, sType, xlatedCsvFileName);
                            if (xlater.xlate() != false)
                            {
                                csvFileName = xlatedCsvFileName;
                            }
                        } catch (IOException ex) {
                            Log.Exception(ex, "Can't XLate .csv");
                            throw new Exception();
                        }
                    }
                }
            }
            else
            {
                Log.Error("Unrecognized .csv " + fileName);
            }
        }
        else if (fileName.endsWith(".tsv"))
        {
            // Converted to a csv that then goes the .csv way
            String tsvCsvFileName = runTSVCon.getCsvFileName(this, fileName);
            // The CSV produced from the TSV is resolved by a fresh SourceFile, and its results
            // replace this object's, including any event log set earlier.
            if (tsvCsvFileName != null)
            {
                SourceFile tsvCsv = new SourceFile(tsvCsvFileName);
                tsvCsv.obtainCsv();
                csvFileName = tsvCsv.csvFileName;
                srcType = tsvCsv.srcType;
                eventLogFileName = tsvCsv.eventLogFileName;
            }
        }
        else
        {
            Log.Error("Unrecognized log file " + fileName);
        }

    }
    
    private String stripFirstLine(String fileName)
    {
        BufferedReader oldFile = null;
        BufferedWriter newFile = null;

        try {
            String justName = new File(fileName).getName();
            // Example: "C:/in/log.csv" is rewritten to <temp>/log.nosep.csv, each kept line ending
            // in "\n".
            String fileNameRoot = justName.substring(0,justName.lastIndexOf('.'));
            String newFName = CsvView.csvView.getTempDirName() + "/" + fileNameRoot + ".nosep"+ ".csv";

            oldFile = new BufferedReader(new FileReader(fileName));
            newFile = new BufferedWriter(new FileWriter(newFName));

            String line;

            // Skip the first line
            oldFile.readLine();
            // An empty input yields an empty output file, since the discarded first read already
            // returned null.
            while ((line = oldFile.readLine()) != null) {
                newFile.write(line + "\n");
            }
            oldFile.close();
            newFile.close();
            return newFName;
        } catch (Exception ex) {
            Log.Exception(ex, "Can't strip first line");
            try {
                if (oldFile != null) oldFile.close();
                if (newFile != null) newFile.close();
            } catch (IOException e) {
            }
            // On failure both streams are closed as far as possible, and null is returned to
            // obtainCsv as the CSV name.
            return null;
        }
 
   }
    /**
     * Tests header markers in a fixed order and the first match wins, so a header containing
     * "offsetTime" is a DAT type even if it also has later markers; null means unrecognized.
     */
    private SourceType getCsvSourceType(String fileName)
    {
        String line = Utils.readFirstLine(fileName);
        if (line.indexOf("sep=,") > -1)
        {
            // With a "sep=," first line the real header is the next line, read here at index 1.
            line = Utils.readFirstLine(fileName, 1);
        }

        Log.LogIt("SourceFile.getCsvSource:firstLine " + line.substring(0, Math.min(100, line.length())) + " ......");
        if (line.indexOf("offsetTime") > -1)
        {
            // Any of the three converter names in an "offsetTime" header gives DATGENERIC;
            // otherwise the header is DATCON.
            if (line.indexOf("ConvertDatGeneric") > -1)
            {
                return SourceType.DATGENERIC;
            }
            else if (line.indexOf("ConvertDatV1") > -1)
            {
                return SourceType.DATGENERIC;
            }
            else if (line.indexOf("ConvertDatV3") > -1)
            {
                return SourceType.DATGENERIC;
            }
            else
            {
                return SourceType.DATCON;
            }
        }
        else if (line.indexOf("CALC.distance") > -1)
        {
            return SourceType.TXTLOGTOOLCSV;
        }
        else if (line.indexOf("OSD.flyTime [s]") > -1)
        {
            Log.LogIt("SourceFile.getCsvSource:return SourceType.PHANTOMHELP");
            return SourceType.PHANTOMHELP;
        }
        else if (line.indexOf("velocityXRaw") > -1)
        {
            if (line.indexOf("speed(mph)") > -1)
            {
                return SourceType.LITCHI_IMPERIAL;
            }
            else
            {
                return SourceType.LITCHI_METRIC;
            }
        }
        else if (line.indexOf("Date/Time (GMT)") > -1)
        {
            if (line.indexOf("Device Speed (mph)") > -1)
            {
                return SourceType.AUTOLOGIC_IMPERIAL;
            }
            else
            {
                return SourceType.AUTOLOGIC_METRIC;
            }
        }
        else if (line.indexOf("time(millisecond)") > -1)
        {
            if (line.indexOf("speed(mph)") > -1)
            {
                return SourceType.AirData;
            }
        }
        
        return null;
    }
    
    public String getCsvName()
    {
        return csvFileName;
    }

    public SourceType getSrcType()
    {
        return srcType;
    }

    /**
     * Relative paths. Where they are prefixed with CsvView.getInstallDir() no separator is added,
     * so the install dir must end with one.
     */
    public static String datSigDefsFile = "defs/datSignals.xml";
    public static String datMavicProSigDefsFile = "defs/datMPSignals.xml";
    public static String datP4SigDefsFile = "defs/datP4Signals.xml";
    public static String datP4PSigDefsFile = "defs/datP4PSignals.xml";
    public static String datI2SigDefsFile = "defs/datI2Signals.xml";
    public static String datM100SigDefsFile = "defs/datM100Signals.xml";
    public static String datM600SigDefsFile = "defs/datM600Signals.xml";
    public static String datUnknownSigDefsFile = "defs/datUnknownSignals.xml";
    public static String datGenericSigDefsFile = "defs/datGenericSignals.xml";
    public static String txtSigDefsFile = "defs/txtSignals.xml";
    public static String phantomHelpSigDefsFile = "defs/phantomHelpSignals.xml";
    public static String litchiImperialSigDefsFile = "defs/litchiImperialSignals.xml";
    public static String litchiMetricSigDefsFile = "defs/litchiMetricSignals.xml";
    public static String autologicImperialSigDefsFile = "defs/autologicImperialSignals.xml";
    public static String autologicMetricSigDefsFile = "defs/autologicMetricSignals.xml";
    public static String airDataSigDefsFile = "defs/airDataImperialSignals.xml";
    public static String fpvSigDefsFile = "defs/fpvSignals.xml";

    static public String getSigDefsFile(DatHeader.AcType acType)
    {
        // Aircraft types not listed in the switch return this initial empty string; unlike the
        // other overload, no install dir is prepended.
        String fileName = "";
        switch (acType)
        {
            case P3I1:
            case P3AP:
            case P3S:
            case I1:
                fileName = datSigDefsFile;
                break;
            case P4:
                fileName = datP4SigDefsFile;
                break;
            case MavicPro:
                fileName = datMavicProSigDefsFile;
                break;
            case P4P:
                fileName = datP4PSigDefsFile;
                break;
            case I2:
                fileName = datI2SigDefsFile;
                break;
            case M100:
                fileName = datM100SigDefsFile;
                break;
            case M600:
                fileName = datM600SigDefsFile;
                break;
            case UNKNOWN:
                fileName = datUnknownSigDefsFile;
                break;
        }
        return fileName;
    }
    
    static public String getSigDefsFile(SourceFile sourceFile)
    {
        String fileName = null;
        // srcType must already be set by obtainCsv, because switching on a null enum throws
        // NullPointerException; UNKNOWN leaves the result null.
        switch (sourceFile.getSrcType())
        {
            case DATCON:
                // True only for a .csv opened directly, with no strip and no translation; it then
                // uses the bundled definitions, otherwise the XML chosen by runDatCon for the
                // converted DAT.
                if (sourceFile.getFileName().equals(sourceFile.getCsvName()) && sourceFile.getFileName().endsWith(".csv"))
                {
                    fileName = datSigDefsFile;
                }
                else
                {
                    fileName = runDatCon.getXMLFileName();
                }
                break;
            case TXTLOGTOOLCSV:
                fileName = CsvView.getInstallDir() + txtSigDefsFile;
                break;
            case LITCHI_METRIC:
                fileName = CsvView.getInstallDir() + litchiMetricSigDefsFile;
                break;
            case LITCHI_IMPERIAL:
                fileName = CsvView.getInstallDir() + litchiImperialSigDefsFile;
                break;
            case AUTOLOGIC_METRIC:
                fileName = CsvView.getInstallDir() + autologicMetricSigDefsFile;
                break;
            case AUTOLOGIC_IMPERIAL:
                fileName = CsvView.getInstallDir() + autologicImperialSigDefsFile;
                break;
            case DATGENERIC:
                if (sourceFile.getFileName().equals(sourceFile.getCsvName()) && sourceFile.getFileName().endsWith(".csv"))
                {
                    fileName = datGenericSigDefsFile;
                }
                else
                {
                    fileName = runDatCon.getXMLFileName();
                }
                break;
            case AirData:
                fileName = CsvView.getInstallDir() + airDataSigDefsFile;
                break;
            case PHANTOMHELP:
                fileName = CsvView.getInstallDir() + phantomHelpSigDefsFile;
                break;
        }
        return fileName;
    }
    
    public boolean isDatFile()
    {
        // Also true for a .csv whose header was recognized as DAT output, not only for .DAT files.
        if ( (srcType == SourceType.DATCON) || (srcType == SourceType.DATGENERIC) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean hasLogFile()
    {
        // An event log exists only when txt conversion, the PHANTOMHELP path or the TSV path set
        // one.
        if (eventLogFileName != null)
            return true;
        else
            return false;
    }
    
    public void setEventLog(String eventLogFileName)
    {
        this.eventLogFileName = eventLogFileName;
    }

    public String getLogFileName()
    {
        return eventLogFileName;
    }

    /**
     * Shared by every SourceFile and by SourceFileChooser; they must be assigned before obtainCsv,
     * getSigDefsFile or the chooser's constructor uses them.
     */
    public static RunTxtTool runTxtTool;
    public static RunDatCon runDatCon;
    public static RunTSVCon runTSVCon;
    
}
