/*
 * Relays interstitial playlist events to an optional ad playback manager. New interstitials are
 * mapped into ad items and added, while changed ones produce an update that carries only their id
 * and playout limit. When the manager is null, both events are dropped.
 */
package com.bitmovin.player.core.hls2

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Interstitial
import com.bitmovin.player.core.ads2.AdPlaybackManager
import com.bitmovin.player.core.util.TimeUnits

internal class InterstitialEventForwarder(
    private val eventListener: AdPlaybackManager?,
) : PlaylistListener {
    override fun onPlaylistProgress(interstitial: Interstitial, startTime: Double) {
        val internalAdItem = InterstitialMapper.toInterstitial(interstitial, startTime)
        eventListener?.addAdItem(internalAdItem)
    }

    /**
     * An unset playoutLimitUs (C.TIME_UNSET) becomes a null playoutLimit in the update.
     */
    override fun onPlaylistLoaded(interstitial: Interstitial) {
        val id = interstitial.id
        eventListener?.updateAdItem(
            InterstitialUpdate(
                id = id,
                playoutLimit = InterstitialMapper.toOptionalLong(interstitial.playoutLimitUs)?.let {
                    TimeUnits.toDoubleSeconds(TimeUnits.secondsFromMillis(it))
                },
            ),
        )
    }
}
