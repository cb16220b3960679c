/*
 * Holds playback volume and buffer settings as observable values and changes them only through
 * dispatch, with one branch per PlaybackAction. Volumes are clamped to 0..100, and a positive
 * volume sent while muted also unmutes. Startup and restart thresholds are kept at or below
 * minBufferLevel, which is derived from the forward target buffer level. Because of this, the
 * Factory dispatches the forward level before the thresholds.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.VolumeState

/**
 * The defaults already meet the threshold rule: startup 2.5 and restart 5 are both below the
 * minBufferLevel of 49.5 that forward 50 gives.
 */
class VolumeBufferStore(
    val localVolume: ObservableValue<VolumeState> = DefaultObservableSource(VolumeState(100, false)),
    val remoteVolume: ObservableValue<VolumeState> = DefaultObservableSource(VolumeState(100, false)),
    val forwardTargetBufferLevel: ObservableValue<Double> = DefaultObservableSource(50.0),
    val backwardTargetBufferLevel: ObservableValue<Double> = DefaultObservableSource(0.0),
    val startupThreshold: ObservableValue<Double> = DefaultObservableSource(2.5),
    val restartThreshold: ObservableValue<Double> = DefaultObservableSource(5.0),
    val remoteConnection: ObservableValue<ConnectionState> = DefaultObservableSource(ConnectionState.Disconnected),
    val isAppInBackground: ObservableValue<Boolean> = DefaultObservableSource(false),
    val isDestroyed: ObservableValue<Boolean> = DefaultObservableSource(false)
) : LabeledValue() {

    // Forward target buffer level minus 0.5, never below zero
    private val minBufferLevel: Double
        get() {
            // Read fresh on every access, so it follows the current forward level; forward 0.3
            // gives 0.0, which forces both thresholds to 0 and keeps the coerceIn ranges below
            // from being empty.
            val forward = forwardTargetBufferLevel.value
            val preloadMargin = 0.5
            val level = forward - preloadMargin
            return if (level < 0.0) 0.0 else level
        }

    companion object Factory {
        /**
         * Only localVolume is replaced, so the config's mute flag applies; every other value
         * starts from its default and is then set through dispatch with the same checks as runtime
         * updates.
         */
        fun create(playerConfig: PlayerConfig) = VolumeBufferStore(
            localVolume = DefaultObservableSource(VolumeState(100, playerConfig.playbackConfig.isMuted))
        ).apply {
            // Forward goes first so that the thresholds are clamped against the configured level:
            // forwardDuration 3 gives minBufferLevel 2.5, so a configured restart of 5 becomes
            // 2.5; a forwardDuration of zero or below is ignored and 50 remains.
            dispatchAll(
                PlaybackAction.SetForwardTargetBufferLevel(
                    forwardTargetBufferLevel = playerConfig.bufferConfig.audioAndVideo.forwardDuration
                ),
                PlaybackAction.SetStartupThreshold(
                    startupThreshold = playerConfig.bufferConfig.startupThreshold
                ),
                PlaybackAction.SetRestartThreshold(
                    restartThreshold = playerConfig.bufferConfig.restartThreshold
                )
            )
        }
    }

    override fun dispatch(action: PlaybackAction) {
        when (action) {
            is PlaybackAction.SetLocalVolume -> {
                // Example: muted, set 150 gives volume 100 unmuted; set -5 gives volume 0 and
                // leaves the mute flag as it was.
                if (localVolume.value.muted && action.localVolume > 0) {
                    localVolume.asMutable().observe {
                        VolumeState(action.localVolume.coerceIn(0..100), false)
                    }
                } else {
                    localVolume.asMutable().observe {
                        it.copy(value = action.localVolume.coerceIn(0..100))
                    }
                }
            }
            is PlaybackAction.SetRemoteVolume -> {
                if (remoteVolume.value.muted && action.remoteVolume > 0) {
                    remoteVolume.asMutable().observe {
                        VolumeState(action.remoteVolume.coerceIn(0..100), false)
                    }
                } else {
                    remoteVolume.asMutable().observe {
                        it.copy(value = action.remoteVolume.coerceIn(0..100))
                    }
                }
            }
            is PlaybackAction.Release -> localVolume.asMutable().observe { it.copy(muted = true) }
            is PlaybackAction.Reset -> remoteVolume.asMutable().observe { it.copy(muted = true) }
            is PlaybackAction.Idle -> localVolume.asMutable().observe { it.copy(muted = false) }
            is PlaybackAction.Destroy -> remoteVolume.asMutable().observe { it.copy(muted = false) }
            is PlaybackAction.SetForwardTargetBufferLevel -> {
                // Zero or negative levels are ignored. After storing, any threshold above the new
                // minBufferLevel is lowered to it: forward 4 gives 3.5, so restart 5 drops to 3.5
                // and startup 2.5 is kept.
                if (action.forwardTargetBufferLevel > 0.0) {
                    forwardTargetBufferLevel.asMutable().observe {
                        action.forwardTargetBufferLevel
                    }
                    if (startupThreshold.value > minBufferLevel) {
                        startupThreshold.asMutable().observe {
                            minBufferLevel
                        }
                    }
                    if (restartThreshold.value > minBufferLevel) {
                        restartThreshold.asMutable().observe {
                            minBufferLevel
                        }
                    }
                }
            }
            is PlaybackAction.SetStartupThreshold -> startupThreshold.asMutable().observe {
                // With forward 50, a request of 60 stores 49.5 and a request of -1 stores 0.
                action.startupThreshold.coerceIn(0.0, minBufferLevel)
            }
            is PlaybackAction.SetRestartThreshold -> restartThreshold.asMutable().observe {
                action.restartThreshold.coerceIn(0.0, minBufferLevel)
            }
            is PlaybackAction.SetBackwardTargetBufferLevel -> {
                // Unlike the forward level, zero is accepted here; only negative values are
                // dropped.
                if (action.backwardTargetBufferLevel >= 0.0) {
                    backwardTargetBufferLevel.asMutable().observe {
                        action.backwardTargetBufferLevel
                    }
                }
            }
            is PlaybackAction.SetAppInBackground -> isAppInBackground.asMutable().observe {
                action.appInBackground
            }
            is PlaybackAction.SetRemoteConnection -> remoteConnection.asMutable().observe {
                action.remoteConnection
            }
            is PlaybackAction.Stop -> isDestroyed.asMutable().observe {
                true
            }
        }
    }
}
