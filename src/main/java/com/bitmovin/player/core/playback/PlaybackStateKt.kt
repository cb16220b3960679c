package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.isActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Casts this ObservableValue<T> to a MutableStateValue<T>.
 *
 * @return The ObservableValue<T> as a MutableStateValue<T>.
 */
internal fun <T> ObservableValue<T>.asMutable(): MutableStateValue<T> = castToMutable(this)

/**
 * Casts an ObservableValue<T> to a MutableStateValue<T>.
 *
 * @param observableValue The ObservableValue<T> to cast.
 * @return The ObservableValue<T> as a MutableStateValue<T>.
 */
private fun <T> castToMutable(observableValue: ObservableValue<T>): MutableStateValue<T> {
    // Unchecked cast: it throws ClassCastException at runtime when the value is not actually a
    // MutableStateValue.
    return observableValue as MutableStateValue<T>
}

/**
 * Determines whether the provided state can be transitioned to from the current state.
 */
internal fun PlaybackState.canTransition(to: PlaybackState): Boolean = isValidTransition(this, to)

/**
 * Initial is reachable from every state, itself included; no other state may follow itself, so a
 * repeated Pause or Play is rejected.
 */
private fun isValidTransition(from: PlaybackState, to: PlaybackState): Boolean {
    return when (to) {
        PlaybackState.Initial -> true
        PlaybackState.Paused -> from == PlaybackState.Play || from == PlaybackState.Playing || from == PlaybackState.Stalled
        // Play is the only way out of Paused, Initial and Finished, so Playing or Stalled resume
        // through Play first.
        PlaybackState.Play -> from == PlaybackState.Initial || from == PlaybackState.Paused || from == PlaybackState.Finished
        PlaybackState.Stalled -> from == PlaybackState.Play || from == PlaybackState.Playing
        PlaybackState.Playing -> from == PlaybackState.Play || from == PlaybackState.Stalled
        PlaybackState.Finished -> from == PlaybackState.Play || from == PlaybackState.Playing
    }
}

internal fun resetState(store: SourceRegistry) {
    store.dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Initial))
}

internal suspend fun PlaybackManager.collectEvents(action: suspend (sourceId: String) -> Unit) =
    activeSourceId.flow.filterNotNull().collect { action(it) }

internal suspend fun PlaybackManager.collectInScope(action: suspend (sourceId: String) -> Unit) {
    // Does not return until collection ends and the last launched action completes; a failing
    // action cancels the collection too.
    coroutineScope {
        var job: Job? = null
        // Each new source id cancels the action still running for the previous one
        collectEvents {
            // Waiting for the cancelled job to finish keeps two actions from ever running at the
            // same time.
            job?.cancelAndJoin()
            job = launch { action(it) }
        }
    }
}

/**
 * Updates the playback state to [PlaybackState.Play].
 *
 * It sends a [PlayerEvent.Play] event if the previous state was not an active state.
 *
 * @param store the store to dispatch the state update to.
 * @param eventEmitter the emitter to send the events to.
 */
internal fun onPlay(
    store: SourceRegistry,
    eventEmitter: PlayerEventSource,
) {
    val playbackManager = store.createSession(PlaybackManager::class, null)
    // Read before the dispatch so it reflects the state being left, not Play.
    val wasActive = playbackManager.playback.value.isActive

    store.dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Play))

    // Calling onPlay while already active changes no events, so repeated calls emit one Play.
    if (!wasActive) {
        eventEmitter.emit(PlayerEvent.Play(playbackManager.playbackTime.value.toDouble()))
    }
}

/**
 * Updates the playback state to [PlaybackState.Paused].
 *
 * It sends a [PlayerEvent.Paused] event, followed by a [PlayerEvent.CastPaused] event when casting, if the
 * previous state was an active state.
 *
 * @param store the store to dispatch the state update to.
 * @param eventEmitter the emitter to send the events to.
 * @param isCasting whether the player is currently casting.
 */
internal fun onPause(
    store: SourceRegistry,
    eventEmitter: PlayerEventSource,
    isCasting: Boolean,
) {
    val playbackManager = store.createSession(PlaybackManager::class, null)
    val wasActive = playbackManager.playback.value.isActive

    // The state is dispatched even when not active; only the events depend on wasActive.
    store.dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Paused))

    // Only emit the paused events if the previous state was active
    if (wasActive) {
        eventEmitter.emit(PlayerEvent.Paused(playbackManager.playbackTime.value.toDouble()))
        if (isCasting) {
            eventEmitter.emit(PlayerEvent.CastPaused())
        }
    }
}
