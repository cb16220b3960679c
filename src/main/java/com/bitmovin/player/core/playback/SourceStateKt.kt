/*
 * Extension helpers that read a SourceState's current values and flows. Most of them pick the
 * entry whose period key matches activePeriodId through isSamePeriod and take the first match, so
 * the audio and video lookups give null when no period matches. launchOnLoaded runs a block once,
 * after loading has left the Unloaded state.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.audio3.AudioSelection
import com.bitmovin.player.core.live.FiniteTimelineRange
import com.bitmovin.player.core.live.LiveWindowInformation
import com.bitmovin.player.core.period.isSamePeriod
import com.bitmovin.player.core.util.toDoubleSeconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/**
 * Only the class part of the cast is checked at runtime, so a value that is not a
 * MutableStateValue throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T: Any> ObservableValue<T>.asMutable() = this as MutableStateValue<T>

/**
 * take(1) means the block runs for the first state other than Unloaded only. The Job returned by
 * launchIn can be cancelled to drop the block before loading.
 */
internal fun SourceState.launchOnLoaded(
    scope: CoroutineScope,
    block: suspend () -> Unit,
) = loadingState.flow
    .filter { it != LoadingState.Unloaded }
    .take(1)
    .onEach { block() }
    .launchIn(scope)

internal val SourceState.selectedTrackIds: List<AudioTrack>?
    get() = availableAudio.value.entries
        .firstOrNull { entry -> isSamePeriod(entry.key, activePeriodId.value) }
        ?.value
        ?.keys
        ?.toList()

/**
 * Looks up the active period's map by that same period's selected audio track, so the result is
 * null if the period or the selection is missing.
 */
internal val SourceState.currentCues
    get() = availableAudio.value.entries
        .firstOrNull { entry -> isSamePeriod(entry.key, activePeriodId.value) }
        ?.let { entry -> entry.value[selectedAudio.value[entry.key]?.audioTrack] }

/**
 * Starts from the active period's manifest tracks, or an empty list when no period matches. It
 * appends the side-loaded tracks and then removes every denylisted one.
 */
internal val SourceState.mergedTrackList
    get() {
        val activePeriod = manifestSubtitleTracks.value.keys.firstOrNull {
            isSamePeriod(it, activePeriodId.value)
        }
        val manifestList = activePeriod
            ?.let { manifestSubtitleTracks.value[it] }
            ?: emptyList()
        return manifestList + sideLoadedSubtitleTracks.value - denylistedSubtitleTracks.value
    }

internal val SourceState.trackList
    get() =
        availableVideoQualities.value
            .filterKeys { key -> isSamePeriod(key, activePeriodId.value) }
            .values
            .firstOrNull()

internal val SourceState.currentTrack: AudioSelection?
    get() =
        selectedAudio.value
            .filterKeys { key -> isSamePeriod(key, activePeriodId.value) }
            .values
            .firstOrNull()

/**
 * A finite window gives its length in seconds, a live window gives positive infinity, and a
 * missing window gives null.
 */
internal val SourceState.calculatedMaxBitrate: Double?
    get() = when (val window = windowInformation.value) {
        is FiniteTimelineRange -> window.length.toDoubleSeconds()
        is LiveWindowInformation -> Double.POSITIVE_INFINITY
        null -> null
    }
