package app.tracking

/** The kind of media a play event is tagged for. */
enum class MediaType2 {
    Podcast,
    Radio,
    Live,
}
