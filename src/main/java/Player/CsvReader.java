package Player;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/**
 * A csv reader whose current record can be written: after readRecord the values are held here, so
 * set can fill any column, including ones added by setHeaders, and get returns what was set.
 */
public class CsvReader extends com.csvreader.CsvReader
{
	private String[] values = new String[0];

	public CsvReader(String fileName) throws FileNotFoundException
	{
		super(fileName);
	}

	@Override
	public boolean readRecord() throws IOException
	{
		boolean read = super.readRecord();
		values = read ? super.getValues() : new String[0];
		return read;
	}

	@Override
	public String get(int index) throws IOException
	{
		if (index < 0 || index >= values.length)
			return "";
		return values[index];
	}

	public String getString(int index) throws IOException
	{
		return get(index);
	}

	/**
	 * NaN for an empty, missing or non-numeric cell.
	 */
	public double getDouble(int index) throws IOException
	{
		try
		{
			return Double.parseDouble(get(index));
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	public void set(int index, String value)
	{
		if (index < 0)
			return;
		if (index >= values.length)
		{
			int oldLength = values.length;
			values = Arrays.copyOf(values, Math.max(index + 1, getHeaderCount()));
			Arrays.fill(values, oldLength, values.length, "");
		}
		values[index] = value;
	}
}
