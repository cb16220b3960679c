/*
 * Selects the playlist tag lines starting with #EXT-X-DATERANGE, in playlist order.
 */
package com.bitmovin.player.core.hlsdaterange

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist

internal fun HlsMediaPlaylist.getDateRangeTags(): List<String> = filterDateRangeTags()

private fun HlsMediaPlaylist.filterDateRangeTags(): List<String> =
    this.tags.filter { it.startsWith("#EXT-X-DATERANGE") }
