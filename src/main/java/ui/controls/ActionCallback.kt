/*
 * A function object whose behaviour depends on kind. Kind 0 is a debounced toggle that passes the
 * inverse of flag to the callback. Kind 5 drives the player, and any other kind does nothing. The
 * extra constructors only reorder parameters. A mismatched owner or argument type fails with
 * ClassCastException.
 */
package ui.controls

import app.core.DebouncedClickHandler
import app.core.PlaylistOrigin
import fr.zenrevan.nrjnetwork.model.Episode
import app.cast2.PlayerViewModel

/** Runs the action selected by [kind] with the captured [owner], [argument] and [flag]. */
class ActionCallback(val owner: Any?, val argument: Any?, val flag: Boolean, val kind: Int) : () -> Any? {

    constructor(owner: Any?, flag: Boolean, argument: Any?, kind: Int) : this(owner, argument, flag, kind)

    constructor(flag: Boolean, owner: Any?, argument: Any?, kind: Int) : this(owner, argument, flag, kind)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val debounce = owner as DebouncedClickHandler
                // With an interval of 500 and a last click at 1000, a click at 1300 is ignored and
                // one at 1500 fires.
                if (System.currentTimeMillis() - debounce.lastClickTime >= debounce.interval) {
                    (argument as ((Boolean) -> Unit)?)?.invoke(!flag)
                    // The timestamp is updated only when the callback fires, so ignored taps do
                    // not extend the wait.
                    debounce.lastClickTime = System.currentTimeMillis()
                }
                return Unit
            }
            5 -> {
                val viewModel = owner as PlayerViewModel
                // When flag is true, it toggles current playback and opens the full-screen player.
                // When false, it starts the argument episode as a one-item playlist.
                if (flag) {
                    viewModel.playPause()
                    viewModel.showFullscreenPlayer()
                } else {
                    val episode = argument as Episode
                    viewModel.podcastLauncher(episode, viewModel.buildPlaylist(listOf(episode), emptyList(), PlaylistOrigin.BottomSheet), null)
                }
                return Unit
            }
            else -> return Unit
        }
    }
}
