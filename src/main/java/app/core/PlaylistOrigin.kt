package app.core

/**
 * Where a playlist handed to the player was built: an editorial section, the library, an action
 * bottom sheet or a podcast's detail page.
 */
enum class PlaylistOrigin {
    Editorial,
    Library,
    BottomSheet,
    PodcastDetail
}
