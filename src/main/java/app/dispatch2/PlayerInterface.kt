package app.dispatch2

/** The commands a card sends to the player for the item it shows (PlayerViewModel.onClickItemWithMediaId). */
object PlayerInterface {
    /** Play the item, or toggle it when it is the one loaded. */
    const val COMMAND_CLICK_PLAY = 0

    /** Open the full player on the loaded item. */
    const val COMMAND_DETAIL = 1
}
