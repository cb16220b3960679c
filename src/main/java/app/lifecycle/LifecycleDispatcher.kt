package app.lifecycle

import kotlinx.coroutines.channels.SendChannel as B0_2
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.Lifecycle.Event as L_2
import androidx.lifecycle.Lifecycle.State as M_2
import androidx.lifecycle.LifecycleEventObserver as Y_2
import androidx.lifecycle.LifecycleOwner as c0_2
import com.bitmovin.player.PlayerView
import androidx.compose.runtime.MutableState

/**
 * Each instance acts as one lifecycle observer, chosen by kind, and casts target to the type that
 * branch expects. A wrong kind/target pairing throws ClassCastException on the first event.
 */
class LifecycleDispatcher(val target: Any, val kind: Int) : Y_2 {

    override fun onStateChanged(source: c0_2, event: L_2) {
        // kind selects which observer behaviour this instance provides for target
        when (kind) {
            0 -> {
                when (event) {
                    L_2.ON_START -> {
                        (target as ProcessNextState).isStarted = true
                    }

                    L_2.ON_STOP -> {
                        (target as ProcessNextState).isStarted = false
                    }

                    else -> {}
                }
            }

            1 -> {
                val playerViewRef = target as MutableState<PlayerView?>
                when (event) {
                    // A new lifecycle starts with no view, so any stale reference is dropped.
                    L_2.ON_CREATE -> playerViewRef.value = null
                    L_2.ON_START -> playerViewRef.value?.onStart()
                    L_2.ON_RESUME -> playerViewRef.value?.onResume()
                    L_2.ON_PAUSE -> playerViewRef.value?.onPause()
                    L_2.ON_STOP -> playerViewRef.value?.onStop()
                    // onDestroy runs before the reference is cleared, so later events never reach
                    // a destroyed view.
                    L_2.ON_DESTROY -> {
                        playerViewRef.value?.onDestroy()
                        playerViewRef.value = null
                    }

                    L_2.ON_ANY -> playerViewRef.value = null
                }
            }

            // Publishes the state the lifecycle moves into, not the event itself.
            2 -> {
                (target as MutableStateFlow<M_2>).value = event.targetState
            }
            3 -> {
                val channel = target as B0_2<L_2>
                // The event is offered before closing, so ON_DESTROY is still delivered to
                // receivers.
                channel.trySend(event)
                if (event == L_2.ON_DESTROY)
                    channel.close()
            }
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
