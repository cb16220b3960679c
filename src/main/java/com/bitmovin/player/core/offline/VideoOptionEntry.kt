/*
 * Video option for offline content that adds width, height and frame rate to the metadata, stream
 * key and state held in OfflineOptionEntry2, whose action setter validates transitions.
 */
package com.bitmovin.player.core.offline

import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry

internal class VideoOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
    override val width: Int,
    override val height: Int,
    override val frameRate: Float,
    streamKey: StreamKey,
    state: OfflineOptionEntryState,
) : OfflineOptionEntry2(id, bitrate, mimeType, codecs, language, streamKey, state),
    OfflineStreamEntry,
    VideoOfflineOptionEntry
