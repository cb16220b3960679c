/*
 * Builds display strings for durations, dates, mixtape and episode labels, episode counts, alarm
 * schedules, tag-safe identifiers and Base64-decoded text. Several mixtape helpers pass their
 * parts to minimizedPlayerLabel, which joins two optional parts with a bullet. The episode and
 * mixtape labels use convertMsToTime, which turns a millisecond duration into hours and minutes.
 * Mixtape helpers read keyed values from MediaMetadataCompat and format release dates through
 * formatDate. The functions keep no state, and those taking a Context read their localized text
 * from string resources.
 */
package app.core

import app.media.metadata.formatDate
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.ResumePoint
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil
import fr.zenrevan.nrj.R

/**
 * Uppercases only the first character with titlecase and leaves the rest as it is; an empty string
 * is returned unchanged, which keeps get(0) from failing.
 */
fun capitalizeFirst(label: String): String {
    return if (!label.isEmpty()) {
        label.get(0).titlecase().plus(label.substring(1))
    } else {
        label
    }
}

fun convertMsToTime(
    ms: Long,
    context: Context,
    withLabel: Boolean = false
): String {
    // minutes is the total minute count rounded up and then taken modulo 60, while hours is
    // truncated: 5,430,000 ms is 90.5 minutes, which rounds to 91 and gives 31 minutes, with hours
    // at 1.
    val minutes: Long = ceil(ms / 1000.0 / 60.0).toLong().rem(60)
    var hours: Long = ms / 1000 / 3600
    // Minutes rounded up to a full hour carry over into the hour count
    if (minutes == 0L && ms % 3_600_000L != 0L) {
        hours += 1
    }

    // Example results: 5,430,000 ms gives "1 h 31", 3,660,001 ms gives "1 h 02" with a zero-padded
    // minute, 7,200,000 ms gives "2 h" with no minute part, 3,540,000 ms gives "59 min" and 0
    // gives "0 min".
    var timeLabel: String
    if (hours > 0) {
        timeLabel = hours.toString() + " h"
        timeLabel += if (minutes < 10) {
            if (minutes == 0L) "" else " 0$minutes"
        } else {
            " $minutes"
        }
    } else {
        timeLabel = minutes.toString() + " min"
    }

    // Adds the R.string.restant text and a space in front, for callers showing the time still left
    // to play.
    if (withLabel) {
        timeLabel = context.getString(R.string.restant) + " " + timeLabel
    }
    return timeLabel
}

/**
 * Returns "" for null or blank input and otherwise decodes with Base64.DEFAULT into UTF-8 text.
 * Malformed Base64 throws IllegalArgumentException, which returns the input unchanged, while any
 * other exception yields "".
 */
fun decode64(stringToDecode: String?): String {
    if (stringToDecode != null && !stringToDecode.isBlank()) {
        var decoded = stringToDecode
        try {
            val decodedBytes = Base64.decode(stringToDecode, Base64.DEFAULT)
            decoded = String(decodedBytes)
        } catch (ignored: IllegalArgumentException) {
        } catch (e: java.lang.Exception) {
            decoded = ""
        }
        return decoded
    } else {
        return ""
    }
}

/**
 * Treats null and empty alike: both missing gives "", and one missing gives the other alone. Only
 * when both are non-empty are they joined, so "Title", "Artist" becomes "Title • Artist" while
 * null, "Artist" becomes "Artist".
 */
fun minimizedPlayerLabel(
    value: String?,
    value2: String?
): String? {
    if ((value == null || value.isEmpty()) && (value2 == null || value2.isEmpty())) {
        return ""
    } else if ((value == null || value.isEmpty()) && value2 != null) {
        return value2
    } else if ((value2 == null || value2.isEmpty()) && value != null) {
        return value
    } else {
        return "$value • $value2"
    }
}

/**
 * With default metadata the description is shown, or "" when it is null; otherwise the track title
 * and artist are joined by minimizedPlayerLabel.
 */
fun notifMixtapePlayerTitle(
    isDefaultMetadata: Boolean,
    description: String?,
    mixtapeTrackTitle: String?,
    mixtapeTrackArtist: String?,
): String? {
    if (isDefaultMetadata) {
        return description ?: ""
    }

    return minimizedPlayerLabel(mixtapeTrackTitle, mixtapeTrackArtist)
}

/**
 * Makes the same choice as notifMixtapePlayerTitle from metadata keys, and the DEFAULT_METADATA
 * flag counts only when stored as 1. A null metadata object passes two nulls on, which yields "".
 */
fun mixtapePlayerTitle(mediaMetadataCompat: MediaMetadataCompat?): String? {
    if (mediaMetadataCompat != null && mediaMetadataCompat.getLong("DEFAULT_METADATA") == 1L) {
        return mediaMetadataCompat.getString("MIXTAPE_DESCRIPTION") ?: ""
    }

    return minimizedPlayerLabel(
        mediaMetadataCompat?.getString("MIXTAPE_TRACK_TITLE"),
        mediaMetadataCompat?.getString("MIXTAPE_TRACK_ARTIST")
    )
}

/**
 * Pairs the mixtape name with its release date as day, full month name and year. Without a date
 * only the name is returned, or "" if the name is empty.
 */
fun notifMixtapePlayerSubtitle(
    mixtapeReleaseDate: Long?,
    mixtapeName: String
): String? {
    if (mixtapeReleaseDate != null) {
        return minimizedPlayerLabel(
            mixtapeName,
            Date(mixtapeReleaseDate).formatDate("dd MMMM yyyy")
        )
    } else {
        return minimizedPlayerLabel(mixtapeName, null)
    }
}

/**
 * Unlike notifMixtapePlayerSubtitle, this always formats the MIXTAPE_RELEASE_DATE value and has no
 * branch for a missing date.
 */
fun minimizedMixtapePlayerSubtitle(mediaMetadataCompat: MediaMetadataCompat?): String? {
    if (mediaMetadataCompat != null) {
        return minimizedPlayerLabel(
            mediaMetadataCompat.getString("MIXTAPE_NAME"),
            Date(mediaMetadataCompat.getLong("MIXTAPE_RELEASE_DATE")).formatDate("dd MMMM yyyy")
        )
    } else {
        return ""
    }
}

fun fullscreenMixtapePlayerSubtitle(mediaMetadataCompat: MediaMetadataCompat?): String {
    return if (mediaMetadataCompat != null) {
        Date(mediaMetadataCompat.getLong("MIXTAPE_RELEASE_DATE")).formatDate("dd MMMM yyyy")
    } else {
        ""
    }
}

/**
 * Returns the MIXTAPE_NAME value, or "" when either the metadata or that value is null.
 */
fun fullscreenMixtapePlayerScreenTitle(mediaMetadataCompat: MediaMetadataCompat?): String {
    return if (mediaMetadataCompat != null) {
        mediaMetadataCompat.getString("MIXTAPE_NAME") ?: ""
    } else {
        ""
    }
}

fun getHourLabel(
    hour: Int,
    minute: Int
): String {
    // Pads each part to two digits, so hour 7 and minute 5 give "07:05"; values with three or more
    // digits are left as they are.
    return "${"$hour".padStart(2, '0')}:${"$minute".padStart(2, '0')}"
}

/**
 * While loading, this returns the episode's full duration. Once loaded, it returns the resume
 * position if a resume point was loaded and given, and 0.0 otherwise.
 */
fun getCurrentTimeMs(
    isLoading: Boolean,
    restPointLoaded: Boolean,
    selectedEpisodeDurationMs: Double,
    resumePointMs: Number?
): Double {
    return if (isLoading) selectedEpisodeDurationMs
    else if (restPointLoaded && resumePointMs != null) resumePointMs.toDouble()
    else 0.0
}

/**
 * Joins the release date with the duration, so a dated mixtape of 2,700,000 ms gives the date, a
 * bullet and "45 min". A null release date leaves only the duration.
 */
fun getMixtapeInformationLabel(mixtape: Mixtape, context: Context): String? {
    return minimizedPlayerLabel(
        mixtape.releaseDate?.formatDate("dd MMMM yyyy"),
        convertMsToTime(
            mixtape.durationMs.toLong(),
            context
        )
    )
}

fun getRecentlyListenedInformationLabel(recentLyListenedTime: Date): String {
    return recentLyListenedTime.formatDate("dd MMMM yyyy")
}

/**
 * Calls stringResource, so it can run only inside a composition. The short-month date and the
 * duration fill the two arguments of R.string.show_by.
 */
@Composable
fun getSearchEpisodeStateLabel(episode: Episode, context: Context): String {
    return stringResource(
        R.string.show_by,
        episode.releaseDate.formatDate("dd MMM yyyy"),
        convertMsToTime(
            episode.durationMs.toLong(),
            context
        )
    )
}

fun getPodcastSubtitle(
    context: Context,
    totalEpisodes: Int,
    podcastSubtitle: String?
): String {
    // A positive episode count takes precedence over the subtitle; zero or less falls back to the
    // subtitle, or "" when it is null.
    return if (totalEpisodes > 0) {
        getEpisodesNumberLabel(context, totalEpisodes)
    } else podcastSubtitle ?: ""
}

fun getEpisodeProgressStateLabel(
    episode: Episode,
    isInResume: Boolean,
    remainingTime: Boolean,
    showPart: Boolean,
    resumePoint: ResumePoint?,
    context: Context
): String {

    // With showPart, the short-month date and a " • " separator come before every result below.
    var parentLibelle = ""
    if (showPart) {
        parentLibelle = episode.releaseDate.formatDate("dd MMM yyyy") + " • "
    }

    // When remainingTime is true, the label shows the full episode duration, not the part left to
    // play.
    if (remainingTime) {
        val stringTime = convertMsToTime(episode.durationMs.toLong(), context)
        return parentLibelle + stringTime
    } else {
        // A resume position above zero counts only when isInResume is set, and the device-reported
        // duration is preferred over the episode's. A 3,600,000 ms episode at 1,200,000 leaves
        // 2,400,000 ms, shown as the restant text plus "40 min".
        val time = resumePoint?.resumePositionMs ?: 0L
        if (time > 0 && isInResume) {
            val durationMs = resumePoint?.deviceDurationMs?.toDouble() ?: episode.durationMs.toDouble()
            val remainginTime = durationMs - time
            return parentLibelle + convertMsToTime(remainginTime.toLong(), context, true)
        } else {
            return parentLibelle + convertMsToTime(episode.durationMs.toLong(), context)
        }
    }
}

fun getEpisodesNumberLabel(
    context: Context,
    totalEpisodes: Int
): String {
    // 0 and 1 get their own strings, and every other count, negatives included, uses the plural
    // string with the count as its argument.
    return when (totalEpisodes) {
        0 -> context.getString(R.string.no_episode)
        1 -> context.getString(R.string.one_episode)
        else -> context.getString(R.string.episodes_number_plural, totalEpisodes)
    }
}

// Replaces whitespace and accented letters, then keeps only lowercase [a-z0-9_]
fun sanitizeForTagging(toSanitize: String): String {
    // Whitespace becomes underscores and accented letters become base letters before the regex
    // runs, because the regex drops every character outside a-z, A-Z, 0-9 and _. Letters not
    // mapped here, such as "œ", disappear entirely.
    val lowercase = toSanitize
        .replace(" ", "_")
        .replace("\r", "_")
        .replace("\n", "_")
        .replace("\t", "_")
        .replace("é", "e")
        .replace("É", "E")
        .replace("è", "e")
        .replace("È", "E")
        .replace("ê", "e")
        .replace("Ê", "E")
        .replace("ë", "e")
        .replace("Ë", "E")
        .replace("à", "a")
        .replace("À", "A")
        .replace("î", "i")
        .replace("Î", "I")
        .replace("ï", "i")
        .replace("Ï", "I")
        .replace("û", "u")
        .replace("Û", "U")
        .replace("ü", "u")
        .replace("Ü", "U")
        .replace("ù", "u")
        .replace("Ù", "U")
        .replace(" ", "_")
        .replace("\r", "_")
        .replace("\n", "_")
        .replace("\t", "_")
        .replace("é", "e")
        .replace("É", "E")
        .replace("è", "e")
        .replace("È", "E")
        .replace("ê", "e")
        .replace("Ê", "E")
        .replace("ë", "e")
        .replace("Ë", "E")
        .replace("à", "a")
        .replace("À", "A")
        .replace("á", "a")
        .replace("Á", "A")
        .replace("â", "a")
        .replace("Â", "A")
        .replace("ã", "a")
        .replace("Ã", "A")
        .replace("ä", "a")
        .replace("Ä", "A")
        .replace("å", "a")
        .replace("Å", "A")
        .replace("î", "i")
        .replace("Î", "I")
        .replace("ï", "i")
        .replace("Ï", "I")
        .replace("ý", "y")
        .replace("Ý", "Y")
        .replace("ÿ", "y")
        .replace("Ÿ", "Y")
        .replace("û", "u")
        .replace("Û", "U")
        .replace("ü", "u")
        .replace("Ü", "U")
        .replace("ù", "u")
        .replace("Ù", "U")
        .replace("ö", "o")
        .replace("Ö", "O")
        .replace("õ", "o")
        .replace("Õ", "O")
        .replace("ô", "o")
        .replace("Ô", "O")
        .replace("ç", "c")
        .replace("Ç", "C")
        .replace("ē", "e")
        .replace("š", "s")
        .replace("ï", "i")
        .replace("ñ", "n")
    // Lowercasing follows the filter, and underscores at both ends are trimmed. " Élan Vital! "
    // becomes "_Elan_Vital!_", then "_Elan_Vital_", and finally "elan_vital".
    return Regex("[^a-zA-Z0-9_]")
        .replace(lowercase, "")
        .lowercase()
        .trim('_')
}

fun getAlarmDesc(context: Context, alarm: Alarm): String {
    // With repeat days set, returns each day's short label followed by a space, in the iteration
    // order of alarm.days, so the result ends with a space.
    if (alarm.days.isNotEmpty()) {
        var result = ""
        val it = alarm.days.iterator()
        while (it.hasNext()) {
            var element = it.next()
            result = "$result${context.getString(element.shortDescResId)} "
        }
        return result
    } else if (alarm.activated) {
        val calendar = Calendar.getInstance()
        return if ((calendar.get(Calendar.HOUR_OF_DAY) >= alarm.hour &&
            (calendar.get(Calendar.HOUR_OF_DAY) != alarm.hour || calendar.get(
                Calendar.MINUTE
            ) >= alarm.minutes))
        ) {
            context.getString(R.string.alarm_next_monday_hour)
        } else {
            context.getString(R.string.alarm_today_hour)
        }
    } else {
        // An inactive alarm with no repeat days gets the never_launch text.
        return context.getString(R.string.never_launch)
    }
}
