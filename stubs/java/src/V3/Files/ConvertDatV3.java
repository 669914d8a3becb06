/*
 * Stand-in for the .DAT converter, which is not part of this project. It converts a plain text
 * stand-in .DAT: a first line "BUILD <AcType>", then one record a line:
 *   tick GPS lat long heightMSL gpsSecs   (gpsSecs -1 without a fix)
 *   tick ATTI roll pitch yaw
 * The GPS records first give the clock's ticks per second (GpsClock); then each record becomes a
 * csv row with its tick, offsetTime (seconds since the first tick) and the latest values of each
 * kind. The last header names this converter.
 */
package src.V3.Files;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class ConvertDatV3
{
    private String datFileName;
    private String csvFileName;

    public ConvertDatV3(String datFileName, String csvFileName)
    {
        this.datFileName = datFileName;
        this.csvFileName = csvFileName;
    }

    /**
     * Throws IOException when the GPS records don't give a clock speed.
     */
    public void convert() throws IOException
    {
        List<String[]> records = new ArrayList<String[]>();
        try (BufferedReader reader = new BufferedReader(new FileReader(datFileName)))
        {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null)
            {
                if (line.trim().length() > 0)
                    records.add(line.trim().split("\\s+"));
            }
        }

        GpsClock gpsClock = new GpsClock();
        double ticksPerSec = Double.NaN;
        for (String[] record : records)
        {
            if (record[1].equals("GPS"))
            {
                double speed = gpsClock.tryToSetClockSpeed(Long.parseLong(record[5]), Long.parseLong(record[0]));
                if (!Double.isNaN(speed))
                    ticksPerSec = speed;
            }
        }
        if (Double.isNaN(ticksPerSec))
            throw new IOException("Not enough GPS time in " + datFileName + " to set the clock speed");

        PrintStream csv = new PrintStream(csvFileName);
        csv.println("tickNo,offsetTime,GPS:Lat,GPS:Long,GPS:heightMSL,ATTI:roll,ATTI:pitch,ATTI:yaw,ConvertDatV3");
        String gps = ",,";
        String atti = ",,";
        long firstTick = Long.parseLong(records.get(0)[0]);
        for (String[] record : records)
        {
            long tick = Long.parseLong(record[0]);
            if (record[1].equals("GPS"))
                gps = record[2] + "," + record[3] + "," + record[4];
            else if (record[1].equals("ATTI"))
                atti = record[2] + "," + record[3] + "," + record[4];
            csv.println(tick + "," + (tick - firstTick) / ticksPerSec + "," + gps + "," + atti + ",");
        }
        csv.close();
    }
}
