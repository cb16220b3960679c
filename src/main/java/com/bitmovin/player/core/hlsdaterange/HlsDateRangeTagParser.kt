package com.bitmovin.player.core.hlsdaterange

import app.dispatch5.f0_2
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.core.util.HeaderParser
import com.bitmovin.player.core.util.toDoubleSeconds

internal class HlsDateRangeTagParser(
    private val hlsManifestParser: HeaderParser,
) : DateRangeTagParser {
    override fun parseDateRangeTag(data: String): DateRangeParseResult {
        val headers = hlsManifestParser.parseHeaders(data.removePrefix("#EXT-X-DATERANGE:"))

        val id = headers.get("ID")
            ?: return DateRangeParseResult.Failure("Missing required attribute \"ID\".")
        val startDateString = headers.get("START-DATE")
            ?: return DateRangeParseResult.Failure("Missing required attribute \"START-DATE\".")

        // The return inside getOrElse leaves parseDateRangeTag itself, so any exception from date
        // parsing becomes a Failure naming the raw value.
        val startDate = runCatching { f0_2.parseXsDateTime(startDateString).toDoubleSeconds() }
            .getOrElse { return DateRangeParseResult.Failure("""Invalid "START-DATE": $startDateString.""") }

        val endDateString = headers.get("END-DATE")
        val endDate = endDateString?.let {
            runCatching { f0_2.parseXsDateTime(it).toDoubleSeconds() }
                .getOrElse { return DateRangeParseResult.Failure("""Invalid "END-DATE": $endDateString.""") }
        }
        // An end date equal to the start date is allowed.
        if (endDate != null && endDate < startDate) {
            return DateRangeParseResult.Failure("""${'"'}END-DATE" must be greater or equal to "START-DATE".""")
        }

        // END-ON-NEXT counts as set by its presence alone, whatever its value.
        val endOnNext = headers.containsKey("END-ON-NEXT")

        val classLabel = headers.get("CLASS")
        if (endOnNext && classLabel == null) {
            return DateRangeParseResult.Failure("""${'"'}END-ON-NEXT" attribute without "CLASS" attribute.""")
        }

        val durationString = headers.get("DURATION")
        // A DURATION or PLANNED-DURATION that does not parse as a number becomes null and is not
        // reported as an error.
        val duration = durationString?.toDoubleOrNull()
        if (endOnNext && (duration != null || endDate != null)) {
            return DateRangeParseResult.Failure(
                """A tag with an "END-ON-NEXT" attribute MUST NOT contain "DURATION" or
 "END-DATE" attributes.""",
            )
        }
        if (duration != null && duration < 0) {
            return DateRangeParseResult.Failure("""${'"'}DURATION" must not be negative.""")
        }

        val plannedDurationString = headers.get("PLANNED-DURATION")
        val plannedDuration = plannedDurationString?.toDoubleOrNull()
        if (plannedDuration != null && plannedDuration < 0) {
            return DateRangeParseResult.Failure("""${'"'}PLANNED-DURATION" must not be negative.""")
        }

        // Only attributes whose names start with X- are kept as client attributes, with their
        // values as parsed.
        val clientAttributes = mutableMapOf<String, String>()
        for (entry in headers) {
            if (entry.key.startsWith("X-")) {
                clientAttributes[entry.key] = entry.value
            }
        }

        return DateRangeParseResult.Success(
            DateRangeMetadata(
                id = id,
                classLabel = classLabel,
                startDate = startDate,
                duration = DateRangeDurationCalculator.calculate(
                    duration = duration,
                    startDate = startDate,
                    endDate = endDate,
                ),
                plannedDuration = plannedDuration,
                endOnNext = endOnNext,
                clientAttributes = clientAttributes,
            ),
        )
    }
}
