package ui.controls

import com.bitmovin.player.core.L.j_2
import app.core.DebouncedClickHandler
import app.core.PlaylistOrigin
import fr.zenrevan.nrjnetwork.model.Episode
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.cast2.PlayerViewModel
import app.lambdas.J0
import app.lambdas.P0_2
import app.lambdas.Q0_2
import app.lambdas.w_2
import app.lambdas.y0_2

/** Runs the action selected by [kind] with the captured [owner], [argument] and [flag]. */
class ActionCallback(val owner: Any?, val argument: Any?, val flag: Boolean, val kind: Int) : () -> Any? {

    /**
     * The secondary constructors only reorder parameters. Every constructor builds the same
     * instance.
     */
    constructor(owner: Any?, flag: Boolean, argument: Any?, kind: Int) : this(owner, argument, flag, kind)

    constructor(flag: Boolean, owner: Any?, argument: Any?, kind: Int) : this(owner, argument, flag, kind)

    override fun invoke(): Any? {
        // Casts on owner and argument must match kind. A mismatch throws ClassCastException when
        // invoked.
        when (kind) {
            0 -> {
                val debounce = owner as DebouncedClickHandler
                // Debounce: the callback receives the inverted flag only if at least interval ms
                // passed since the last accepted event. With interval 500 and last 1000, a call at
                // 1300 is dropped and one at 1500 runs. The timestamp is updated after the
                // callback.
                if (System.currentTimeMillis() - debounce.lastClickTime >= debounce.interval) {
                    (argument as ((Boolean) -> Unit)?)?.invoke(!flag)
                    debounce.lastClickTime = System.currentTimeMillis()
                }
                return Unit
            }
            1 -> return j_2.Q(owner as j_2, flag, argument as List<*>)
            2 -> return j_2.M(owner as j_2, argument as Set<*>, flag)
            3 -> return NavController.b_2.b(owner as NavController.b_2, argument as NavBackStackEntry, flag)
            4 -> {
                (owner as kl.m_2.d_2).applyAndAckSettings(flag, argument as kl.x_2)
                return Unit
            }
            5 -> {
                val viewModel = owner as PlayerViewModel
                // When flag is set, playback toggles and the player is shown. Otherwise the
                // episode starts as a one-item playlist.
                if (flag) {
                    viewModel.playPause()
                    viewModel.showFullscreenPlayer()
                } else {
                    val episode = argument as Episode
                    viewModel.podcastLauncher(episode, viewModel.buildPlaylist(listOf(episode), emptyList(), PlaylistOrigin.BottomSheet), null)
                }
                return Unit
            }
            6 -> {
                // Launches only when flag is set and the state accepts the change to Closed.
                if (flag) {
                    val state = owner as w_2
                    if (state.`confirmStateChange$material`(q0.x_2.Closed)) {
                        (argument as CoroutineScope).launch(block = y0_2(state, null) as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }
            else -> {
                if (flag) {
                    val state = owner as P0_2
                    if (state.a.d.invoke(Q0_2.Closed) as Boolean) {
                        (argument as CoroutineScope).launch(block = J0(state, null) as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }
        }
    }
}
