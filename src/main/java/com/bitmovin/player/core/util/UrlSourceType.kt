package com.bitmovin.player.core.util

import com.bitmovin.player.api.source.SourceType
import java.util.regex.Pattern

/**
 * Detects the source type from the given url,
 * throws an exception if the type cannot be detected
 */
fun detectSourceType(url: String): SourceType {
    // The first matching pattern wins, checked in the order HLS, DASH, progressive, Smooth. Each
    // extension must end the URL or come right before a '?'.
    if (hlsPattern.matcher(url).find()) {
        return SourceType.Hls
    }
    if (dashPattern.matcher(url).find()) {
        return SourceType.Dash
    }
    if (progressivePattern.matcher(url).find()) {
        return SourceType.Progressive
    }
    // Smooth also accepts a "/Manifest" suffix, e.g. "video.ism/Manifest".
    if (smoothPattern.matcher(url).find()) {
        return SourceType.Smooth
    }
    // Also reached when something else follows the extension, e.g. "a.mp4#t=5".
    throw IllegalArgumentException("Could not detect source type of provided URL: $url")
}

/**
 * Regex matching the url for HLS files like "*.m3u8" or "*.m3u"
 */
private val hlsPattern = Pattern.compile("\\.m3u8?($|\\?.*$)", Pattern.CASE_INSENSITIVE)

/**
 * Regex matching the url for DASH files like "*.mpd"
 */
private val dashPattern = Pattern.compile("\\.mpd($|\\?.*$)", Pattern.CASE_INSENSITIVE)

/**
 * Regex matching the url for Progressive files like "*.mp4" or "*.webm"
 */
private val progressivePattern = Pattern.compile("\\.(mp4|webm)($|\\?.*$)", Pattern.CASE_INSENSITIVE)

/**
 * Regex matching the url for SmoothStreaming files like "*.ism" or "*.ismc"
 */
private val smoothPattern = Pattern.compile("\\.(ism|ismc)($|(/Manifest($|\\?.*$)|\\?.*$))", Pattern.CASE_INSENSITIVE)
