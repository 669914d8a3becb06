package src.Files;

/**
 * The tilt of the aircraft from level: how far it leans and which way, seen from the nose.
 */
public class Tilt
{
    private double inclinationDegrees;
    private double yaw;

    private Tilt(double inclinationDegrees, double yaw)
    {
        this.inclinationDegrees = inclinationDegrees;
        this.yaw = yaw;
    }

    public static Tilt tiltDegrees(double pitchDeg, double rollDeg)
    {
        double p = Math.toRadians(pitchDeg);
        double r = Math.toRadians(rollDeg);
        double inclination = Math.toDegrees(Math.acos(Math.cos(p) * Math.cos(r)));
        // Nose down gives 0, right wing down gives +pi/2
        double direction = Math.atan2(Math.sin(r), -Math.sin(p) * Math.cos(r));
        return new Tilt(inclination, direction);
    }

    public double getInclinationDegrees()
    {
        return inclinationDegrees;
    }

    /**
     * Direction of the tilt from the nose, in radians.
     */
    public double getYaw()
    {
        return yaw;
    }
}
