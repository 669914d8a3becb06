package Files.Source.XlateCsv;

/**
 * Comma separated writer of the translated csv.
 */
public class CsvWriter extends com.csvreader.CsvWriter {
	public CsvWriter(String fileName) {
		super(fileName);
	}
}
