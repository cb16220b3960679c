/*
 * Text track option for offline content; its metadata, stream key, state and action validation all
 * come from OfflineOptionEntry2, and it adds no text-specific fields.
 */
package com.bitmovin.player.core.offline

import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.TextOfflineOptionEntry

internal class TextOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
    streamKey: StreamKey,
    state: OfflineOptionEntryState,
) : OfflineOptionEntry2(id, bitrate, mimeType, codecs, language, streamKey, state),
    OfflineStreamEntry,
    TextOfflineOptionEntry
