/*
 * Formats a time in epoch milliseconds as local date and time text.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the services read them.
 */
public class TimeUtils {

    /** "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String formatTime(long timeMillis) {
        // Each call makes a new formatter because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
