/*
 * Probes an external converter executable at construction and then uses it to turn a text flight
 * log into a translated CSV. The constructor runs the tool once with placeholder file names. Only
 * exit code zero marks it viable; a nonzero exit or any exception does not. For each log,
 * getCsvFileName reads the drone type through TxtFile and writes an auxiliary event log that it
 * attaches to the SourceFile. It then picks one of two executables, runs it into the temp
 * directory and passes the output through XlateCsv. Every failure returns null instead of
 * throwing.
 */
package Files.Source;

import Files.Persist;
import Files.Source.XlateCsv.XlateCsv;

import TCFiles.CreateAux;
import TCFiles.TxtFile;

import apps.CsvView;

import java.io.File;
import java.io.PrintStream;

import src.Files.Log;

public class RunTxtTool
{
    /**
     * Set only by the constructor probe; when false, getCsvFileName returns null at once.
     */
    private boolean viable = false;
    private CsvView csvView;
    /**
     * Reassigned on every getCsvFileName call, so after a conversion it holds whichever tool that
     * log selected, not the probed one.
     */
    private String executable;
    private String executableMM;
    private String txtTool = "TXTlogToCSVtool";
    private String txtToolMM = "TXTlogToCSVtoolMM";

    public RunTxtTool(CsvView csvView)
    {

        this.csvView = csvView;
        executable = csvView.getInstallDir() + "executables/" + txtTool + ".exe";

        Log.LogIt(txtTool + " Exists?: " + executable);
        
        try
        {
            // Placeholder names are used only to see whether the process starts and exits with 0;
            // a missing .exe makes start() throw, which the catch below treats as unavailable.
            ProcessBuilder pb = new ProcessBuilder(executable, "XX.txt", "xx.csv");
            Process p = pb.start();
            p.waitFor();
            p.destroy();
            
            if (p.exitValue() != 0)
            {
                Log.Warning(txtTool + " not available, won't be able to process .txt logs");
                viable = false;
            }
            else
            {
                viable = true;
            }
        }
        catch (Exception ex) {
            Log.Warning(txtTool + " not available, won't be able to process .txt logs");
            viable = false;
        }

    }

    public String getCsvFileName(SourceFile sourceFile, String fullPathFileName)
    {
        if (viable == false)
            return null;
        
        try {
            TxtFile txtLog = null;
            String auxFileName = null;
        
            File txtFile = new File(fullPathFileName);
            String txtFileName = txtFile.getName();
            // The root is the name up to its last dot, e.g. "C:/logs/flight.txt" gives "flight"
            // and a CSV at <temp>/flight.csv; a name with no dot makes substring throw, which the
            // outer catch turns into null.
            String txtFileNameRoot = txtFileName.substring(0,txtFileName.lastIndexOf('.'));
            String csvFileName = csvView.getTempDirName() + "/" + txtFileNameRoot + ".csv";

            String xlatedCsvFileName = csvView.getTempDirName() + "/" + txtFileNameRoot + ".xlated.csv";

            txtLog = new TxtFile(fullPathFileName);

            // The drone type is read here, before the finally block closes the log, because it
            // later decides which executable to run.
            int droneType = txtLog.getDroneType();
            
            auxFileName = csvView.getTempDirName() + "/" + txtFileNameRoot + ".aux.log";
            PrintStream auxFileOutputStream = new PrintStream(auxFileName);
            // The event log is attached to sourceFile only if convert() returns normally; the
            // finally closes the TxtFile on both paths.
            try {
                CreateAux aux = CreateAux.instance;
                aux.setParams(txtLog, auxFileOutputStream);
                aux.convert();
                sourceFile.setEventLog(auxFileName);
            }
            finally {
                txtLog.close();
            }

            Log.LogIt("RunTxtTool:getCsvFileName: " + fullPathFileName);
            ProcessBuilder pb = null;
            Process p = null;

            // A leftover CSV from an earlier run is deleted first, because success is later judged
            // only by whether the CSV file exists.
            File csvFile = new File(csvFileName);
            if (csvFile.exists())
            {
                Log.LogIt("RunTxtTool:getCsvFileName:csvFileExists: " + csvFileName);
                if (!csvFile.delete())
                {
                    Log.Error("Can't delete " + csvFileName + " probably because it's being used by another app");
                    return null;
                }
            }

            // Drone types 53, 58 and 63 use the MM executable; every other value uses the standard
            // one.
            if ( (droneType == 53) || (droneType == 58) || (droneType == 63) )
            {
                executable = csvView.getInstallDir() + "executables/" + txtToolMM + ".exe";
                Log.Info("Using " + txtToolMM);
            }
            else
            {
                executable = csvView.getInstallDir() + "executables/" + txtTool + ".exe";
                Log.Info("Using " + txtTool);
            }
            
            // With imperial units selected, a trailing "I" argument is passed to the tool;
            // otherwise it gets only the input and output paths.
            if (Persist.tCTUnits == Persist.TCTUnits.IMPERIAL)
            {
                Log.LogIt("RunTxtTool:" + "executing " + executable + " " + fullPathFileName + " " + csvFileName + " I");
                pb = new ProcessBuilder(executable, fullPathFileName, csvFileName, "I");
                p = pb.start();
            }
            else
            {
                Log.LogIt("RunTxtTool:" + "executing " + executable + " " + fullPathFileName + " " + csvFileName);                
                pb = new ProcessBuilder(executable, fullPathFileName, csvFileName);
                p = pb.start();
            }
            // Blocks until the tool finishes; its exit value is only logged, not used to decide
            // success.
            p.waitFor();
            
            Log.LogIt("RunTxtTool: exitValue " + p.exitValue());
            if (!new File(csvFileName).exists())
            {
                Log.Error("Unable to create .csv by running TXTlogToCSVtool\\n " +
                "Maybe " + fullPathFileName + " wasn't created using the DJI Go App?");
                return null;
            }
            else
            {
                Log.LogIt("RunTxtTool: new csvFile exists now " + csvFileName);
                
                XlateCsv xlater = new XlateCsv(csvFileName, SourceType.TXTLOGTOOLCSV, xlatedCsvFileName);
                
                // The translated file is <temp>/<root>.xlated.csv, and that name is returned only
                // when xlate() reports true.
                if (xlater.xlate() == false)
                {
                    return null;
                }
                else
                {
                    return xlatedCsvFileName;
                }

            }
        } catch (Exception ex) {

            // Any exception, including a failure to start the process or to write the aux log, is
            // logged and mapped to null.
            Log.Exception(ex);
            return null;
        }

    }
    
    /**
     * Reports only the constructor probe; it does not recheck the executable.
     */
    public boolean isViable()
    {
        return viable;
    }

}
