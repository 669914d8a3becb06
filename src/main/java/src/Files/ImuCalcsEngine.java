/*
 * Integrates the given north/east/down velocities into a position relative to the first GPS fix.
 * On each later call it also derives velocities from the GPS and height changes and measures how
 * far the two disagree. Callers pass records to compute one at a time in time order, and the
 * getters return the state after the latest accepted call. The error strings stay empty until a
 * second record with a later time arrives.
 */
package src.Files;

/**
 * Dead reckoning from the flight controller's velocities, checked against the GPS position and the
 * relative height. Metric works in m and m/s, Imperial in ft and mi/h.
 */
public class ImuCalcsEngine
{
    public enum Units
    {
        Metric, Imperial
    }

    private static final double EARTH_RADIUS_M = 6378137.0;

    // turns the input speed unit into length unit per second
    private double k;
    /**
     * Earth radius in metres or feet, so GPS offsets come out in the same length unit as the
     * integrated position.
     */
    private double radius;

    private boolean first = true;
    private double lastTime;
    private double lat0;
    private double long0;
    private double lastGpsN;
    private double lastGpsE;
    private double lastRelHeight;

    private double posN, posE, posD;
    private double velN, velE, velD;
    private double diffVelN, diffVelE, diffVelD;
    private String velErr = "";
    private String posErr = "";

    public ImuCalcsEngine(Units units)
    {
        if (units == Units.Imperial)
        {
            // Converts mi/h to ft/s: 10 mi/h becomes 14.667 ft/s.
            k = 5280.0 / 3600.0;
            radius = EARTH_RADIUS_M / 0.3048;
        }
        else
        {
            k = 1.0;
            radius = EARTH_RADIUS_M;
        }
    }

    public void compute(double time, double velN, double velE, double velD, double gpsLat, double gpsLong,
            double relHeight)
    {
        // The first call only anchors the origin. posD is -relHeight because down is positive, so
        // getHeight starts at relHeight.
        if (first)
        {
            first = false;
            lat0 = gpsLat;
            long0 = gpsLong;
            posN = 0.0;
            posE = 0.0;
            posD = -relHeight;
            this.velN = velN;
            this.velE = velE;
            this.velD = velD;
            lastTime = time;
            lastGpsN = 0.0;
            lastGpsE = 0.0;
            lastRelHeight = relHeight;
            return;
        }
        double dt = time - lastTime;
        // A zero, negative or NaN dt drops the record without touching the last* values, so the
        // next record is measured from the last accepted one.
        if (!(dt > 0.0))
            return;

        // Integrates the passed-in velocities, not the fields, which hold GPS-derived values after
        // the first call.
        posN += velN * k * dt;
        posE += velE * k * dt;
        posD += velD * k * dt;

        // Flat-earth offset from the origin, with east scaled by cos(lat0) because meridians
        // converge.
        double gpsN = Math.toRadians(gpsLat - lat0) * radius;
        double gpsE = Math.toRadians(gpsLong - long0) * radius * Math.cos(Math.toRadians(lat0));
        // Divided by k so the GPS-derived velocity is in the caller's speed unit. For example, 0.1
        // m in 0.1 s gives 1 m/s.
        this.velN = (gpsN - lastGpsN) / dt / k;
        this.velE = (gpsE - lastGpsE) / dt / k;
        // Rising height gives a negative down velocity: 10 to 10.5 in 0.1 s gives -5.
        this.velD = -(relHeight - lastRelHeight) / dt / k;

        diffVelN = this.velN - velN;
        diffVelE = this.velE - velE;
        diffVelD = this.velD - velD;
        velErr = "" + Math.sqrt(diffVelN * diffVelN + diffVelE * diffVelE + diffVelD * diffVelD);
        // Horizontal only: a dead-reckoned 0.5 m against a GPS 0.1 m gives 0.4.
        posErr = "" + Math.hypot(posN - gpsN, posE - gpsE);

        lastTime = time;
        lastGpsN = gpsN;
        lastGpsE = gpsE;
        lastRelHeight = relHeight;
    }

    public double getPosN() { return posN; }
    public double getPosE() { return posE; }
    public double getPosD() { return posD; }
    public double getHeight() { return -posD; }

    public double getLatitude()
    {
        // Inverts the gpsN formula, so 0.5 m north of the origin gives lat0 + toDegrees(0.5 /
        // radius).
        return lat0 + Math.toDegrees(posN / radius);
    }

    public double getLongitude()
    {
        return long0 + Math.toDegrees(posE / (radius * Math.cos(Math.toRadians(lat0))));
    }

    public double getVelN() { return velN; }
    public double getVelE() { return velE; }
    public double getVelD() { return velD; }
    public double getDiffVelN() { return diffVelN; }
    public double getDiffVelE() { return diffVelE; }
    public double getDiffVelD() { return diffVelD; }
    public String getVelErr() { return velErr; }
    public String getPosErr() { return posErr; }
}
