/*
 * Writes each message as one standard-error line of the form "LEVEL: message". The exception
 * variants also append the exception's string form and then print its stack trace.
 */
package src.Files;

/**
 * Messages of the program, one line each on standard error with its level.
 */
public class Log
{
    private static void print(String level, String msg)
    {
        System.err.println(level + ": " + msg);
    }

    public static void LogIt(String msg)
    {
        print("LOG", msg);
    }

    public static void Info(String msg)
    {
        print("INFO", msg);
    }

    public static void Warning(String msg)
    {
        print("WARNING", msg);
    }

    public static void Error(String msg)
    {
        print("ERROR", msg);
    }

    public static void Exception(Exception e)
    {
        // Uses an empty message, so the line holds only the exception after the level.
        Exception(e, "");
    }

    public static void Exception(Exception e, String msg)
    {
        print("EXCEPTION", msg + " " + e);
        e.printStackTrace();
    }
}
