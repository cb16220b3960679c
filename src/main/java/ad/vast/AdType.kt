package ad.vast

/**
 * The adType attribute of a VAST Ad; value is the text found in the XML.
 */
enum class AdType(val value: String) {
    Video("video"),
    Audio("audio"),
    Hybrid("hybrid"),
}
