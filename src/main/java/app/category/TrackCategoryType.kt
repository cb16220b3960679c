package app.category

/** The kind of category a tag event is sent for. */
enum class TrackCategoryType {
    PODCAST,
    WEBRADIO,
}
