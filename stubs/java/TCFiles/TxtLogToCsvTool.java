/*
 * Stand-in for the outside TXTlogToCSVtool converter, run through executables/TXTlogToCSVtool.exe
 * as "txtFile csvFile [I]". It turns the OSD records of a stand-in log (see TxtFile) into the
 * converter's csv; with I, heights and distance are in ft and speeds in mi/h. It always exits 0 and
 * writes no csv for a file that is not a stand-in log or has no OSD records.
 */
package TCFiles;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class TxtLogToCsvTool
{
    private static final double EARTH_RADIUS_M = 6378137.0;
    private static final double FT_PER_M = 1.0 / 0.3048;
    private static final double MPH_PER_MPS = 3600.0 / 1609.344;

    public static void main(String[] args)
    {
        try
        {
            boolean imperial = args.length > 2 && args[2].equals("I");
            double lengthFactor = imperial ? FT_PER_M : 1.0;
            double speedFactor = imperial ? MPH_PER_MPS : 1.0;
            String length = imperial ? "[ft]" : "[m]";
            String speed = imperial ? "[mi/h]" : "[m/s]";

            TxtFile txtFile = new TxtFile(args[0]);
            List<String> rows = new ArrayList<String>();
            double lat0 = Double.NaN;
            double long0 = Double.NaN;
            String[] record;
            while ((record = txtFile.nextRecord()) != null)
            {
                if (!record[1].equals("OSD"))
                    continue;
                // lat long height xSpeed ySpeed zSpeed pitch roll yaw
                String[] f = record[2].split("\\s+");
                double lat = Double.parseDouble(f[0]);
                double lng = Double.parseDouble(f[1]);
                if (rows.isEmpty())
                {
                    lat0 = lat;
                    long0 = lng;
                }
                double north = Math.toRadians(lat - lat0) * EARTH_RADIUS_M;
                double east = Math.toRadians(lng - long0) * EARTH_RADIUS_M * Math.cos(Math.toRadians(lat0));
                rows.add(record[0] + "," + f[0] + "," + f[1] + "," + Double.parseDouble(f[2]) * lengthFactor + ","
                        + Double.parseDouble(f[3]) * speedFactor + "," + Double.parseDouble(f[4]) * speedFactor + ","
                        + Double.parseDouble(f[5]) * speedFactor + "," + f[6] + "," + f[7] + "," + f[8] + ","
                        + Math.hypot(north, east) * lengthFactor);
            }
            txtFile.close();
            if (rows.isEmpty())
                return;
            PrintStream csv = new PrintStream(args[1]);
            csv.println("OSD.flyTime [s],OSD.latitude,OSD.longitude,OSD.height " + length + ",OSD.xSpeed " + speed
                    + ",OSD.ySpeed " + speed + ",OSD.zSpeed " + speed + ",OSD.pitch,OSD.roll,OSD.yaw,CALC.distance " + length);
            for (String row : rows)
                csv.println(row);
            csv.close();
        }
        catch (Exception e)
        {
            System.err.println("TXTlogToCSVtool: " + e.getMessage());
        }
    }
}
