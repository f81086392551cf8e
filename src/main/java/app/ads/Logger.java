/*
 * Static log entry used across the package; its empty body discards every message.
 */
package app.ads;

public class Logger
{

    public static void log(String type, String content)
    {

    }
}
