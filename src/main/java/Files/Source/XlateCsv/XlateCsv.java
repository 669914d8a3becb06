/*
 * Copies a source CSV to a new file, appending computed columns and filling gaps in time. xlate
 * opens both files and attaches the calculators for the source types that use them. It writes the
 * extended header row, then for each record with a later flight time adds any time-only filler
 * rows, runs the calculators and writes the record. It returns false if a file can't be opened or
 * an exception occurs while writing.
 */
package Files.Source.XlateCsv;

import Files.Source.SourceType;

import Player.CsvReader;

import java.io.FileNotFoundException;
import java.io.IOException;

import src.Files.Log;

/**
 * Class used to perform various translations on the source CSV
 */
public class XlateCsv {
	private String inputCsvFileName = null;
	private String outputCsvFileName = null;
	/**
	 * Static so the calculators can read the flight time column set by xlate; it holds the value
	 * from the latest call.
	 */
	public static int timeCol = -1;
	ImuCalcs imuCalcs = null;
	GeneralCalcs generalCalcs = null;
	private SourceType sType;
	/**
	 * Stays at Double.MAX_VALUE for other source types, so their gaps are never padded.
	 */
	double sampleInterval = Double.MAX_VALUE;

	public XlateCsv(String inFileName, SourceType sType, String outFileName) {
		inputCsvFileName = inFileName;
		outputCsvFileName = outFileName;

        this.sType = sType;
        
		switch (sType){
          case TXTLOGTOOLCSV:
                sampleInterval = 0.2;
                break;
          case PHANTOMHELP:
        	    sampleInterval = 0.3;
                break;
          default:
        	  break;
		}
	}

	public boolean xlate() throws IOException {
		CsvReader reader = null;
		CsvWriter writer = null;
		try {
			reader = new CsvReader(inputCsvFileName);
		} catch (FileNotFoundException e) {
			Log.Error("Can't open " + inputCsvFileName + " probably because it's being used by another app");
			return false;
		}
		try {
			writer = new CsvWriter(outputCsvFileName);
		} catch (Exception e) {
			Log.Error("Can't create " + outputCsvFileName);
			reader.close();
			return false;
		}
		reader.readHeaders();

		timeCol = reader.getIndex("OSD.flyTime [s]");
		// The calculators must be initialized here, before the header row is written, because init
		// appends their columns to the reader's headers. ImuCalcs goes first, so its columns come
		// before the Computed ones.
		if (sType == SourceType.TXTLOGTOOLCSV) {
			imuCalcs = new ImuCalcs(reader);
			imuCalcs.init();
			generalCalcs = new GeneralCalcs(reader);
			generalCalcs.init();
		}
		if (sType == SourceType.PHANTOMHELP) {
			generalCalcs = new GeneralCalcs(reader);
			generalCalcs.init();
		}
		double currentTime = 0.0;
		// Starting at -0.1 lets a first record at time 0.0 pass without padding. A first record at
		// 0.5 with a 0.2 s interval gets 5 filler rows at about 0.0 through 0.4.
		double lastTime = -.1;
		try {
			for (int i = 0; i < reader.getHeaderCount(); i++) {
				writer.write(reader.getHeader(i));
			}
			writer.endRecord();
			while (reader.readRecord()) {
		    	currentTime = reader.getDouble(timeCol);

		    	// Pad gaps of at least sampleInterval with records holding only the time
				if (currentTime > lastTime) {
					if ((currentTime - lastTime) >= sampleInterval) {
						// One time-only row per 0.1 s before the current time. With lastTime 2.0 and
						// currentTime 2.5 this gives 4 rows at 2.1 through 2.4.
						int numExtraRecs = (int) Math.round((currentTime - lastTime) / .100) - 1; // number of records to add
						for (int j = 0; j < numExtraRecs; j++) {
							for (int i = 0; i < timeCol; i++) {
								writer.write("");
							}
							double extraTime = lastTime + ((j + 1) * .100);
							writer.write(extraTime +"");
							for (int i = (timeCol + 1); i < reader.getHeaderCount(); i++) {
								writer.write("");
							}
							writer.endRecord();
						}
					}
					lastTime = currentTime;

					if (imuCalcs != null) imuCalcs.process();
					if (generalCalcs != null) generalCalcs.process();
					for (int i = 0; i < reader.getHeaderCount(); i++) {
						writer.write(reader.getString(i));
					}
					writer.endRecord();
				} 
			}
			return true;
		} catch (Exception e) {
			Log.Exception(e, "Can't create " + outputCsvFileName + " Maybe it's being used by another app");
		} finally {
			if (reader != null)
				reader.close();
			if (writer != null)
				writer.close();
		}

		return false;

	}
}
