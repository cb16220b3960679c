package app.player3

/** The web radio bar's buttons that go through the player's action: the bookmark and the HD switch. */
enum class PlayBarActionN {
    PODCAST_BUFFER,
    PODCAST_DOWNLOAD
}
