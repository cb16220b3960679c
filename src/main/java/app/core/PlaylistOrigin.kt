package app.core

/**
 * Where a playlist handed to the player was built: an editorial section, the library, an action
 * bottom sheet, a podcast's detail page or the programme grid.
 */
enum class PlaylistOrigin {
    Editorial,
    Library,
    BottomSheet,
    PodcastDetail,
    LorvaTec
}
