/*
 * Classifies an interstitial as pre-roll, post-roll or either by checking whether its cue contains
 * PRE or POST.
 */
package com.bitmovin.player.core.hls2

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Interstitial

internal fun Interstitial.isPostCue() = cue.contains("POST")

internal fun Interstitial.isPreOrPostCue() = isPreCue() || isPostCue()

internal fun Interstitial.isPreCue() = cue.contains("PRE")
