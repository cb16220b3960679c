/*
 * Bridges media3 cue callbacks to player events. Each cue group received by the listener first
 * exits every tracked cue, then converts each new cue, stamped with the current playback time, and
 * enters it. The cues list holds the cues announced with CueEnter but not yet with CueExit.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.media3.common.text.CueGroup
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.DefaultPlayerListener
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.media3.common.text.Cue as Media3Cue

internal class SubtitleCueController(
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val exoPlayer: MediaPlayerCore,
) : SubtitleTrackController,
    SubtitleTrackDefaults {
    /**
     * Set by dispose and checked in applyCues, so callbacks that arrive after disposal emit no
     * events.
     */
    private var disposed = false

    private val cues = mutableListOf<Cue>()

    private val cueListener: DefaultPlayerListener =
        object : DefaultPlayerListener {
            override fun onCues(cueGroup: CueGroup) {
                val cueDataList = cueGroup.cues
                applyCues(cueDataList)
            }
        }

    private fun applyCues(cues: List<Media3Cue>?) {
        if (!disposed) {
            // We have received a new set of subtitles.
            // After exiting all existing cues,
            // we construct new ones and enter them.
            clearCues()
            if (cues != null) {
                val time = store.playbackState.currentTime.value
                cues.forEach { cue ->
                    val newCue = cue.toCue(time)
                    cueEnter(newCue)
                }
            }
        }
    }

    private fun clearCues() {
        // cueExit removes the head of the list on each pass, so the loop ends when the list is
        // empty; a forEach over the list would modify it while iterating.
        while (cues.size > 0) {
            cueExit(cues[0])
        }
    }

    override fun cueEnter(cue: Cue) {
        cues.add(cue)
        eventEmitter.emit(
            PlayerEvent.CueEnter(cue),
        )
    }

    override fun cueExit(cue: Cue) {
        // remove drops only the first cue equal to this one.
        cues.remove(cue)
        eventEmitter.emit(
            PlayerEvent.CueExit(cue),
        )
    }

    override fun dispose() {
        exoPlayer.removeListener(cueListener)
        disposed = true
    }

    /**
     * The listener is registered on construction, so dispose must be called to detach it.
     */
    init {
        exoPlayer.addListener(cueListener)
    }
}
