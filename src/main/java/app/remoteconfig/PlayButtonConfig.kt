/*
 * Reads the play button position, defaulting to "topleft" when the parameter is unset.
 */
package app.remoteconfig

const val SQUARE_CARD_PLAY_BUTTON_POSITION = "square_card_play_button_position"

fun RemoteConfig.getPlayButtonPosition(): String {
    return getStringParam(SQUARE_CARD_PLAY_BUTTON_POSITION) ?: "topleft"
}
