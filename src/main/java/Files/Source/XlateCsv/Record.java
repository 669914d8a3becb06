/*
 * Base for per-record calculators that read and extend the rows of a CsvReader. Subclasses
 * override init, which runs once after the headers are read to locate or append columns, and
 * process, which runs for each record to fill them. Column binds a header name to its index when
 * it is constructed.
 */
package Files.Source.XlateCsv;

import Player.CsvReader;

import java.io.IOException;

/**
 * Generic class used to manage columns within a CSV record
 *
 */
public class Record {
	protected CsvReader reader = null;

	public Record(CsvReader reader) {
		this.reader = reader;
	}

	public void init() throws IOException {
	}

	public void process() throws IOException {
	}

	public class Column {
		private int colIndex = -1;

		public Column(String headerName) throws IOException {
			colIndex = reader.getIndex(headerName);
		}

		public double getNum() throws IOException {
			return reader.getDouble(colIndex);
		}

		public String getString() throws IOException {
			return reader.get(colIndex);
		}

		public void setNum(double value) throws IOException {
			reader.set(colIndex, value + "");
		}
		
		public void set(String text) throws IOException {
			reader.set(colIndex, text);
		}
		
		public void setInt(int value) throws IOException {
			reader.set(colIndex, value + "");
		}
	}

	// Appends a new column to the reader's headers
	protected Column addColumn(String headerName) throws IOException {
		String[] headers = new String[reader.getHeaderCount() + 1];
		for (int index = 0; index < reader.getHeaderCount(); index++) {
			headers[index] = reader.getHeader(index);
		}
		headers[reader.getHeaderCount()] = headerName;
		reader.setHeaders(headers);
		return new Column(headerName);
	}
}
