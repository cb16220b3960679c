/*
 * Holds stateless helpers for search-text normalisation, location formatting, gradient brushes,
 * millisecond conversion, opening browser and store intents, clipboard copying and reading the
 * stored consent string. The search helpers chain in a fixed order: accents are stripped first,
 * then any character that is not a letter, digit or space, and finally runs of spaces are
 * collapsed. Tracker setup is the one routine with a required sequence. On a failure it resets
 * Didomi before a single retry, and it reports both failures to Crashlytics instead of throwing.
 */
package app.core

import android.content.ClipData
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.core.net.toUri
import androidx.preference.PreferenceManager
import app.analytics2.AtInternetTracker
import io.didomi.sdk.Didomi
import java.text.Normalizer
import java.util.Locale
import timber.log.Timber
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.theme.AppColors

internal val combiningMarksPattern = "\\p{InCombiningDiacriticalMarks}+".toRegex()

/**
 * Example: "Café  au-lait!" becomes "Cafe  aulait", because the hyphen is dropped without leaving
 * a space; the double space then collapses to give "Cafe aulait". Only plain spaces survive the
 * filter, so the whitespace step just merges runs of spaces.
 */
fun cleanSearchString(str: String): String =
    removeNonAlphaNumChars(str.unaccent())
        .replace("\\s+".toRegex(), " ")
        .trim()

/**
 * NFD splits each accented letter into a base letter plus a combining mark, and the pattern then
 * removes the marks.
 */
fun CharSequence.unaccent(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(combiningMarksPattern, "")

fun removeNonAlphaNumChars(s: String): String {
    val sb = StringBuilder()
    for (c in s) {
        if (Character.isLetterOrDigit(c) || c == ' ') sb.append(c)
    }
    return sb.toString()
}

fun getGradient(
    startColor: Color,
    endColor: Color = AppColors.defaultColor,
    endStop: Float = 0.6f
) = Brush.verticalGradient(
    colorStops = arrayOf(0.0f to startColor, endStop to endColor.copy(alpha = 1.0f))
)

fun getStringLocation(location: Location?): String? =
    location?.let {
        // Locale.US keeps the decimal separator a dot, so it cannot clash with the comma that
        // joins the two values; for example, 12.3456789 gives "12.34568".
        val latStr = String.format(Locale.US, "%.5f", it.latitude)
        val lngStr = String.format(Locale.US, "%.5f", it.longitude)
        val stringLocation = latStr.plus(",").plus(lngStr)

        stringLocation
    }

fun isProductionFlavor(): Boolean = true

fun convertMsToS(duration: Double?): Long {
    // The value is truncated to a Long before dividing, and integer division drops the remainder:
    // 1999.9 ms gives 1999 and then 1 s; null gives 0.
    return duration?.toLong()?.div(1000) ?: 0L
}

fun Double.convertMsToS(): Long = convertMsToS(this)

fun Int.convertMsToS(): Long = convertMsToS(toDouble())

fun safelyInitializePiano(tagger: AtInternetTracker, appOrigin: String, initDomain: Int?) {
    try {
        tagger.initSDK(appOrigin, initDomain)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log("tagger initialization fail -> reset didomi and retry")
        FirebaseCrashlytics.getInstance().recordException(e)
        // Didomi is reset before the retry; if the second attempt also fails, it is only logged
        // and recorded, not rethrown.
        Didomi.getInstance().reset()

        try {
            tagger.initSDK(appOrigin, initDomain)
        } catch (e2: Exception) {
            FirebaseCrashlytics.getInstance().log("tagger backup initialization fail")
            FirebaseCrashlytics.getInstance().recordException(e2)
        }
    }
}

fun launchBrowser(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: Exception) {
        Timber.tag("launchBrowser").d("error: ${e.message}")
    }
}

fun launchStore(context: Context) {
    val appPackageName = context.packageName
    try {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                "market://details?id=$appPackageName".toUri()
            )
        )
    } catch (_: ActivityNotFoundException) {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                "https://play.google.com/store/apps/details?id=$appPackageName".toUri()
            )
        )
    }
}

fun sendToClipBoard(context: Context, label: String, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}

// IAB TCF consent string kept in the default shared preferences
fun getConsentString(context: Context): String? =
    PreferenceManager.getDefaultSharedPreferences(context)
        .getString("IABTCF_TCString", "")

/**
 * Null stays null; runs of whitespace become single spaces, and only a lowercase first letter is
 * changed, so "  hello   wORLD " gives "Hello WORLD".
 */
fun String?.capitalize(): String? = this?.trim()?.split("\\s+".toRegex())?.joinToString(" ") { word ->
    word.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString() }
}
