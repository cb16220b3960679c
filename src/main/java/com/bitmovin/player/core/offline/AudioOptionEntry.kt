/*
 * Audio option for offline content that adds channel count and sample rate to the id, bitrate,
 * format, language, stream key and state held in OfflineOptionEntry2, which also validates action
 * changes.
 */
package com.bitmovin.player.core.offline

import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.AudioOfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState

internal class AudioOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
    override val channelCount: Int,
    override val sampleRate: Int,
    streamKey: StreamKey,
    state: OfflineOptionEntryState,
) : OfflineOptionEntry2(id, bitrate, mimeType, codecs, language, streamKey, state),
    OfflineStreamEntry,
    AudioOfflineOptionEntry
