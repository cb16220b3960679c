/*
 * Models ad macros as a name, replacement values and the scopes they apply to. There are fixed
 * subclasses for cache busting, error codes and timestamps, plus a factory that yields custom
 * macros.
 */
package com.bitmovin.player.core.macro

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal sealed class Macro(
    val name: String,
    val values: List<String>,
    val contexts: List<MacroScope>,
) {

    companion object MacroFactory {
        /**
         * Formats in UTC, so a timestamp of 0 renders as 1970-01-01T00:00:00.000+0000.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }

        /**
         * Always returns a CustomMacro, whatever the name.
         */
        fun create(
            name: String,
            values: List<String>,
            contexts: List<MacroScope>,
        ): Macro = CustomMacro(name, values, contexts)
    }

    class CustomMacro internal constructor(
        name: String,
        values: List<String>,
        contexts: List<MacroScope>,
    ) : Macro(name, values, contexts)

    class CacheBustingMacro(value: Int) : Macro(
        name = "CACHEBUSTING",
        values = listOf(value.toString()),
        contexts = listOf(MacroScope.TrackingPixel, MacroScope.VastRequestUrl),
    ) {
        init {
            // Accepts only eight-digit values, so 9999999 or 100000000 throws
            // IllegalArgumentException.
            require(value in 10000000..99999999)
        }
    }

    class ErrorCodeMacro(value: Int) : Macro(
        name = "ERRORCODE",
        values = listOf(value.toString()),
        contexts = listOf(MacroScope.TrackingPixel),
    )

    /**
     * The value is formatted once at construction and never changes afterward.
     */
    class TimestampMacro(
        timeStamp: Long = System.currentTimeMillis(),
        formatter: DateFormat = dateFormat,
    ) : Macro(
        name = "TIMESTAMP",
        values = listOf(formatter.format(timeStamp)),
        contexts = listOf(MacroScope.TrackingPixel, MacroScope.VastRequestUrl),
    )
}
