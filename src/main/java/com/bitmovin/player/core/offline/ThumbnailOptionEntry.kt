/*
 * Thumbnail option built on OfflineOptionEntry2 with bitrate fixed at -1 and no mime type, codecs
 * or language; the stream key defaults to StreamKey(0, 0, 0).
 */
package com.bitmovin.player.core.offline

import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState

internal class ThumbnailOptionEntry(
    id: String?,
    trackKey: StreamKey = StreamKey(0, 0, 0),
    state: OfflineOptionEntryState,
) : OfflineOptionEntry2(
    id = id,
    bitrate = -1,
    mimeType = null,
    codecs = null,
    language = null,
    streamKey = trackKey,
    state = state,
),
    ThumbnailEntry
