package ad.vast

/**
 * The delivery attribute of a VAST MediaFile; value is the text found in the XML.
 */
enum class DeliveryType(val value: String) {
    Progressive("progressive"),
    Streaming("streaming"),
}
