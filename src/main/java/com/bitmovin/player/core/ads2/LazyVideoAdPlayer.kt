/*
 * Creates the ad playback player on demand and caches it until disposal. The first call to
 * getAdBreakScheduler builds the player from a reduced copy of the player config. It copies the
 * store's current volume and mute state and registers the ad event listener. Later calls return
 * the cached instance, and dispose destroys it and clears the cache, so the next access creates a
 * fresh one.
 */
package com.bitmovin.player.core.ads2

import android.content.Context
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.core.ads.AdPlayerFactory
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.playback.PlayerState2

internal class LazyVideoAdPlayer(
    private val context: Context,
    private val playerConfig: PlayerConfig,
    private val store: PlayerState2,
    private val adPlaybackEventSender: AdEventListener
) : AdBreakScheduler {
    private var player: PlayerWrapper? = null

    private fun createPlayer(): PlayerWrapper {
        // The ad player only takes over the decoder config and the chunkless HLS preparation tweak
        val adSourceConfigCopy = PlayerConfig(
            playbackConfig = PlaybackConfig(decoderConfig = playerConfig.playbackConfig.decoderConfig),
            tweaksConfig = TweaksConfig(
                allowChunklessPreparationForHlsStreamingAds =
                    playerConfig.tweaksConfig.allowChunklessPreparationForHlsStreamingAds,
            ),
        )
        val videoPlayer = AdPlayerFactory.createAdPlayer(context, adSourceConfigCopy)
        // Volume and mute are read only once, when the player is created.
        videoPlayer.setVolume(store.state.volume.value.volume)
        if (store.state.volume.value.muted) {
            videoPlayer.mute()
        }
        videoPlayer.addAdEventListener(adPlaybackEventSender)
        return videoPlayer
    }

    override fun dispose() {
        // Does nothing if no player was ever created.
        player?.destroy()
        player = null
    }

    override fun getAdBreakScheduler(): PlayerWrapper {
        // The new player is stored with also, so later calls reuse it.
        return if (player == null) {
            createPlayer()
                .also { player = it }
        } else {
            player!!
        }
    }
}
