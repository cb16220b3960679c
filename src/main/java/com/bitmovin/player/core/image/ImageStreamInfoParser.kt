/*
 * Turns an EXT-X-IMAGE-STREAM-INF tag line into an ImageStreamInfoResult. The tag prefix is
 * checked, the text after the first colon is split into attributes by parseHeaders, and the
 * required attributes are unquoted and converted. A missing attribute, a bad number or a malformed
 * resolution becomes a Failure carrying a SourceEvent.Warning instead of an exception, while any
 * other runtime exception still propagates.
 */
package com.bitmovin.player.core.image

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.util.HeaderParser
import com.bitmovin.player.core.util.Resolution

/**
 * Parses the EXT-X-IMAGE-STREAM-INF tag.
 * @param imageMediaPlaylistTag The EXT-X-IMAGE-STREAM-INF tag.
 * @return The [ImageStreamInfoResult] result.
 */
fun HeaderParser.parseImageStreamInfo(imageMediaPlaylistTag: String): ImageStreamInfoResult {
    if (!imageMediaPlaylistTag.startsWith("#EXT-X-IMAGE-STREAM-INF")) {
        return ImageStreamInfoResult.Failure(
            SourceEvent.Warning(
                SourceWarningCode.UnsupportedCodecOrFormat,
                "Not an image stream info tag."
            )
        )
    }

    val attributes = parseHeaders(imageMediaPlaylistTag.getTagValue())
    // The catch covers IllegalStateException, which is what a missing required attribute
    // throws, and the exceptions thrown when a number or resolution cannot be parsed.
    try {
        return ImageStreamInfoResult.Success(
            ImageStreamInfo(
                uri = attributes.getRequiredAttribute("URI", MissingAttributeException("URI")),
                bandwidth = attributes.getRequiredAttribute(
                    "BANDWIDTH",
                    MissingAttributeException("BANDWIDTH")
                ).toInt(),
                codecs = parseCodecs(
                    attributes.getRequiredAttribute(
                        "CODECS",
                        MissingAttributeException("CODECS")
                    )
                ),
                resolution = attributes.getRequiredAttribute(
                    "RESOLUTION",
                    MissingAttributeException("RESOLUTION")
                ).parseResolution(),
                name = attributes["NAME"],
                language = attributes["LANGUAGE"]
            )
        )
    } catch (e: RuntimeException) {
        // Only these three types become a warning. For example, a RESOLUTION of "640" with no
        // height makes parseResolution throw NoSuchElementException, which is reported as
        // ThumbnailParsingFailed.
        if (e !is IllegalStateException && e !is NumberFormatException && e !is NoSuchElementException) throw e
        return ImageStreamInfoResult.Failure(
            SourceEvent.Warning(
                SourceWarningCode.ThumbnailParsingFailed,
                e.message ?: "Image media track master playlist tag parsing exception"
            )
        )
    }
}

/**
 * Surrounding quotes are stripped, and a key that is absent or mapped to null throws the given
 * exception.
 */
private fun Map<String, String?>.getRequiredAttribute(attribute: String, e: Exception) = this[attribute]?.removeSurrounding("\"") ?: throw e

private fun parseCodecs(codecs: String): List<String> {
    // Keeps the text after the first '=', or the whole string if there is none, then unquotes,
    // trims and splits it on commas. Because trimming happens before the split, "a, b" gives "a"
    // and " b".
    return codecs.substring(codecs.indexOf("=") + 1, codecs.lastIndex + 1).removeSurrounding("\"").trim().split(",")
}

fun String.splitByX(): List<String> = split("x")

fun String.getTagValue(): String {
    // With no colon, indexOf returns -1, so the whole string is kept.
    val indexOfColon = indexOf(":")
    val value = substring(indexOfColon + 1)
    return value.trim()
}

fun String.parseResolution(): Resolution {
    // Only the first two numbers form the resolution: "320x180x5" yields Resolution(320, 180), and
    // any non-numeric part throws NumberFormatException.
    return splitByX()
        .map { it.toInt() }
        .zipWithNext()
        .map { (width, height) -> Resolution(width, height) }
        .first()
}
