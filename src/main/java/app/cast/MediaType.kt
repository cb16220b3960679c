package app.cast

/**
 * Kind of media the player holds; value is what the "MEDIA_TYPE" metadata extra carries.
 */
enum class MediaType(val value: String) {
    Webradio("webradio"),
    Live("live"),
    Podcast("podcast"),
    Mixtape("mixtape")
}
