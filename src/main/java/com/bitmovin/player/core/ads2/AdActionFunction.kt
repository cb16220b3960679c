/*
 * Wraps one of two deferred actions as a single-argument function, and the constructor used picks
 * the mode. In fixed-volume mode the argument must be an AdPod, and the result comes from
 * AdsController.createFixedVolumeAdItem. In podcast mode the argument must be a Boolean, and the
 * result is Unit. Context holds the constructor's player or updater and is cast back when invoked.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads4.AdPod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import podcast.PodcastStatusUpdater
import podcast.followPodcast
import podcast.unfollowPodcast

internal class AdActionFunction : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {

        // Every operation other than FIXED_VOLUME takes the podcast branch, and an argument of the
        // wrong type fails with ClassCastException.
        return when (operation) {
            FIXED_VOLUME -> AdsController.createFixedVolumeAdItem(enabled, position, context as PlayerWrapper, value as AdPod)

            else -> {
                // A false argument does nothing; for true, the updater is notified synchronously
                // before the follow or unfollow call runs in a new coroutine on the Default
                // dispatcher.
                if (value as Boolean) {
                    val updater = context as PodcastStatusUpdater
                    if (enabled) {
                        updater.startFollow(position)
                        CoroutineScope(Dispatchers.Default).launch {
                            followPodcast(updater, position)
                        }
                    } else {
                        updater.startUnfollow(position)
                        CoroutineScope(Dispatchers.Default).launch {
                            unfollowPodcast(updater, position)
                        }
                    }
                }
                Unit
            }
        }
    }

    private val operation: Int
    private val enabled: Boolean
    private val position: Int
    private val context: Any

    constructor(position: Int, player: PlayerWrapper, enabled: Boolean) {
        this.operation = FIXED_VOLUME
        this.enabled = enabled
        this.position = position
        this.context = player
    }

    constructor(updater: PodcastStatusUpdater, position: Int, enabled: Boolean) {
        this.operation = PODCAST
        this.enabled = enabled
        this.context = updater
        this.position = position
    }

    companion object {
        private const val FIXED_VOLUME: Int = 0
        private const val PODCAST: Int = 1
    }
}
