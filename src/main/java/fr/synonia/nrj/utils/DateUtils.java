package fr.synonia.nrj.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils {

    /** The format of the live video's dates as the backend writes them. */
    public static final SimpleDateFormat liveDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.FRANCE);

    private DateUtils() {
    }

    /** A duration in milliseconds as the player shows it: m:ss, or h:mm:ss from an hour. */
    public static String getTime(long durationMs) {
        long totalSeconds = Math.max(durationMs, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
