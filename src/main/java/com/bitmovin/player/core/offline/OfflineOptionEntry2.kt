/*
 * Common base for offline stream options: it holds fixed track metadata, a stream key and the
 * current state, plus a mutable action that is checked against that state on each assignment.
 */
package com.bitmovin.player.core.offline

import com.bitmovin.media3.common.StreamKey
import com.bitmovin.player.api.deficiency.exception.IllegalOperationException
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState

internal abstract class OfflineOptionEntry2(
    override val id: String?,
    override val bitrate: Int,
    override val mimeType: String?,
    override val codecs: String?,
    override val language: String?,
    override val streamKey: StreamKey,
    override val state: OfflineOptionEntryState,
) : OfflineStreamEntry {
    override var action: OfflineOptionEntryAction? = null
        @Throws(IllegalOperationException::class)
        set(value) {
            // Null clears the action without any check; if validateTransition throws for a
            // non-null action, the assignment is skipped and the previous action stays.
            field = value?.apply {
                validateTransition(state, value)
            }
        }
}
