package app.tracking

/** The kind of media a play event is tagged for. */
enum class MediaType {
    Podcast,
    Radio,
    Live,
}
