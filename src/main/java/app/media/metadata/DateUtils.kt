package app.media.metadata

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Date.formatDate(pattern: String = "dd MMM yyyy"): String =
    SimpleDateFormat(pattern, Locale.FRANCE).format(this)

/**
 * Formate une date au format `yyyy-MM-dd`.
 */
fun Date.formatSearchDate(): String = formatDate("yyyy-MM-dd")

/**
 * Extracts the local HH:mm from a UTC date-time string; returns "" if it cannot be parsed.
 */
fun getLocalHour(utcDate: String, localTimeZone: TimeZone): String {
    return try {
        // Z needs a numeric offset like +0000; a literal trailing Z fails and returns an empty
        // string.
        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        val date = utcFormat.parse(utcDate)
        val localFormat: DateFormat = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = localTimeZone }
        date?.let { localFormat.format(it) } ?: ""
    } catch (e: Exception) {
        ""
    }
}

fun isNow(start: Date, end: Date): Boolean {
    val now = Date()
    // Both bounds count as now.
    return now >= start && now <= end
}
