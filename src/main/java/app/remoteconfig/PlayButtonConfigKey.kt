package app.remoteconfig

/** Where a screen reads the corner of its cards' play button: the remote config parameter [key]. */
enum class PlayButtonConfigKey(val key: String) {
    /** The web radio grids of the home screens, drawn with square cards. */
    HOMESCREENWRAGS(SQUARE_CARD_PLAY_BUTTON_POSITION),
}

/** The play button corner the remote config sets under [configKey]; "topleft" when it sets none. */
fun RemoteConfig.getPlayButtonPosition(configKey: PlayButtonConfigKey): String =
    getStringParam(configKey.key) ?: "topleft"
