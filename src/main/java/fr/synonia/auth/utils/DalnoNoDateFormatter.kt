package fr.synonia.auth.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

/**
 * Provide date management
 */
internal class DalnoNoDateFormatter {

    /**
     * Both formats use UTC, so parsing with one and formatting with the other keeps the same day,
     * e.g. "05/03/2021" gives "05 March 2021" under an English default locale. Month names follow
     * the default locale when the formatter is built. SimpleDateFormat keeps state, so one
     * instance must not be shared by threads at once.
     */
    private val displayDateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val wsDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Format the timestamp to display date format
     * @param date the timestamp in ms to format
     * @return The display formatted date
     */
    fun formatToDisplayDate(date: Long): String {
        // The Long is taken as milliseconds since the epoch.
        return displayDateFormat.format(date)
    }

    /**
     * Transform a display date to WS date
     * @param dateStr The date to format
     * @return the formatted date
     */
    fun displayDateToWsDate(dateStr: String?): String {
        // Null input and unparsable input both give "", so callers cannot tell them apart.
        if (dateStr != null) {
            try {
                val date: Date? = displayDateFormat.parse(dateStr)
                if (date != null)
                    return wsDateFormat.format(date)
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else {
            return ""
        }
        return ""
    }

    /**
     * Transform a WS date to display date
     * @param dateStr The date to format
     * @return the formatted date
     */
    fun wsDateToDisplayDate(dateStr: String?): String {
        if (dateStr != null) {
            try {
                // SimpleDateFormat is lenient by default, so "32/01/2021" parses as 1 February
                // 2021.
                val date: Date? = wsDateFormat.parse(dateStr)
                if (date != null)
                    return displayDateFormat.format(date)
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else {
            return ""
        }
        return ""
    }

    /**
     * Transform a WS date to Date object
     * @param dateStr The date to format
     * @return the formatted date
     */
    fun wsDateToDate(dateStr: String?): Date? {
        // Null, blank or unparsable input gives null.
        if (dateStr != null) {
            try {
                val date: Date? = wsDateFormat.parse(dateStr)
                if (date != null)
                    return date
            } catch (e: Exception) {
                Timber.e(e)
            }
        } else {
            return null
        }
        return null
    }

    /**
     * Transform a display date to Date object
     * @param dateStr The date to format
     * @return the formatted date
     */
    fun displayDateToDate(dateStr: String): Date? {
        // Unlike the others this takes a non-null string; a parse failure is logged and gives
        // null.
        try {
            val date: Date? = displayDateFormat.parse(dateStr)
            if (date != null)
                return date
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }
}
