/*
 * Adapts one lifecycle observer to four kinds of target, chosen by kind: a ProcessNextState's
 * isStarted flag, a PlayerView held in Compose state, a MutableStateFlow of State, or a
 * SendChannel of events. Each event casts target to the type its kind expects, so a mismatched
 * pair fails with ClassCastException.
 */
package app.lifecycle

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bitmovin.player.PlayerView
import androidx.compose.runtime.MutableState

/**
 * kind must be 0 to 3; any other value throws IllegalArgumentException on the first event, not at
 * construction.
 */
class LifecycleDispatcher(val target: Any, val kind: Int) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Event) {
        // kind selects which observer behaviour this instance provides for target
        when (kind) {
            0 -> {
                when (event) {
                    Event.ON_START -> {
                        (target as ProcessNextState).isStarted = true
                    }

                    Event.ON_STOP -> {
                        (target as ProcessNextState).isStarted = false
                    }

                    else -> {}
                }
            }

            1 -> {
                val playerViewRef = target as MutableState<PlayerView?>
                when (event) {
                    Event.ON_CREATE -> playerViewRef.value = null
                    Event.ON_START -> playerViewRef.value?.onStart()
                    Event.ON_RESUME -> playerViewRef.value?.onResume()
                    Event.ON_PAUSE -> playerViewRef.value?.onPause()
                    Event.ON_STOP -> playerViewRef.value?.onStop()
                    // The view receives onDestroy before the state drops its reference to it.
                    Event.ON_DESTROY -> {
                        playerViewRef.value?.onDestroy()
                        playerViewRef.value = null
                    }

                    Event.ON_ANY -> playerViewRef.value = null
                }
            }

            // Publishes the state the event leads to, for example ON_PAUSE gives STARTED and
            // ON_DESTROY gives DESTROYED.
            2 -> {
                (target as MutableStateFlow<State>).value = event.targetState
            }
            3 -> {
                val channel = target as SendChannel<Event>
                channel.trySend(event)
                // trySend never suspends; closing after sending the destroy event lets collectors
                // finish once they have read it.
                if (event == Event.ON_DESTROY)
                    channel.close()
            }
            else -> throw IllegalArgumentException("caseId")
        }
    }
}
