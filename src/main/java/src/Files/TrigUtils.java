/*
 * Java's remainder keeps the dividend's sign, so a single 2π correction is enough: 3π/2 becomes
 * -π/2, and -π becomes π.
 */
package src.Files;

public class TrigUtils
{
    /**
     * Wraps an angle into (-pi, pi].
     */
    public static double wrap(double radians)
    {
        double wrapped = radians % (2.0 * Math.PI);
        if (wrapped > Math.PI)
            wrapped -= 2.0 * Math.PI;
        else if (wrapped <= -Math.PI)
            wrapped += 2.0 * Math.PI;
        return wrapped;
    }
}
