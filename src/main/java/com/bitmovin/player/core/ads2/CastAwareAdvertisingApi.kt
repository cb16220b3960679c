/*
 * Routes the public advertising API to the cast player while casting and to the local player
 * otherwise. Once the playback session scope is no longer active, calls go to a limited fallback
 * implementation instead. Each call checks the scope first, so the switch to the fallback takes
 * effect as soon as the session ends.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdvertisingApi
import com.bitmovin.player.core.ads.PlaybackState
import com.bitmovin.player.core.cast.CastEventSink
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.CastPlaybackAdapter
import com.bitmovin.player.core.source2.PlayerImpl
import kotlinx.coroutines.isActive

internal class CastAwareAdvertisingApi(
    private val localPlayer: PlayerImpl,
    private val castPlayer: CastPlaybackAdapter?,
    private val remoteControlApi: CastEventSink?,
    private val limitedAdvertisingApi: AdvertisingApi,
    private val playbackSessionCoroutineScope: PlayerScope2
) : AdvertisingApi {

    /**
     * Picks the cast adapter only when one exists and the cast sink reports casting; a null sink
     * counts as not casting.
     */
    private fun activeApi(): PlaybackState {
        // The property is copied to a local so the null check smart-casts.
        val castPlayer = this.castPlayer
        return if (castPlayer != null && remoteControlApi?.isCasting() == true) {
            castPlayer
        } else {
            localPlayer
        }
    }

    override fun getSchedule(): List<AdItem> {
        return if (!playbackSessionCoroutineScope.isActive) {
            limitedAdvertisingApi.getSchedule()
        } else {
            activeApi().adBreakSchedule
        }
    }

    override fun schedule(adItem: AdItem) {
        if (!playbackSessionCoroutineScope.isActive) {
            limitedAdvertisingApi.schedule(adItem)
        } else {
            activeApi().scheduleAd(adItem)
        }
    }

    /**
     * The view group always goes to the limited API, whatever the session or cast state.
     */
    override fun setViewGroup(group: ViewGroup?) {
        limitedAdvertisingApi.setViewGroup(group)
    }

    override fun skip() {
        if (!playbackSessionCoroutineScope.isActive) {
            limitedAdvertisingApi.skip()
        } else {
            activeApi().skipAd()
        }
    }
}
