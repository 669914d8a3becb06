package src.V3.Files;

public class GpsClock
{
    private long begin = -1;
    private long beginTickNo = -1;
    private long lastSecs = -1;
    private boolean started = false;
    private int numGPSSamples = 0;
    private double speed = Double.NaN;

    public GpsClock() { };

    /**
     * Returns the tick rate per GPS second measured since a start point, or NaN until it can be
     * measured; getSpeed returns the same last result.
     */
    double tryToSetClockSpeed(long gpsSecs, long tickNo)
    {
        double retv = Double.NaN;

        // A value of -1 drops the start point, so measuring restarts only after two consecutive
        // seconds.
        if (gpsSecs == -1)
        {
            numGPSSamples = 0;
            started = false;
            lastSecs = gpsSecs;
            return Double.NaN;
        }

        if (!started)
        {
            // Starts only when this second directly follows the previous call's second.
            if (gpsSecs == lastSecs+1) // Second tick, so start over
            {
                begin = gpsSecs; // Start here, after at least 2 seconds so at least one whole second
                beginTickNo = tickNo;
                started = true;
            }
        }

        if (started)
        {
            numGPSSamples++;
            // Needs more than five whole seconds, e.g. begin 100 at tick 1000, then second 106 at
            // tick 7000 gives 6000/6 = 1000.
            if (started && (gpsSecs > begin + 5))
                retv = (tickNo-beginTickNo)/((double)(gpsSecs-begin));
            else
                retv = Double.NaN;
        }
        else
            retv = Double.NaN;

        lastSecs = gpsSecs;
        speed = retv;
        return retv;
    }

    public double getSpeed() { return speed; }
}
