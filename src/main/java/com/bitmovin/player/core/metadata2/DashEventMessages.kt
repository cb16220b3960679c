/*
 * Converts between media3 DASH structures and the player's metadata types. It pulls the DASH
 * manifest out of a timeline window, lists its periods in index order, reads EventMessage entries
 * back out of a Metadata, and maps an EmsgMessage to the player's EventMessage.
 */
package com.bitmovin.player.core.metadata2

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.dash.manifest.Period
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import emsg.EmsgMessage

object DashEventMessages {
    fun toDashManifest(window: Timeline.Window): DashManifest? = extractDashManifest(window)

    private fun extractDashManifest(window: Timeline.Window): DashManifest? {
        // The safe cast yields null for any manifest that is not a DashManifest, including a null
        // one.
        return (window.manifest as? DashManifest)
    }

    fun toPeriods(manifest: DashManifest): List<Period> =
        collectPeriods(manifest)

    private fun collectPeriods(manifest: DashManifest): List<Period> {
        // A manifest with zero periods yields an empty list.
        return (0 until manifest.periodCount).map { manifest.getPeriod(it) }
    }

    fun toEventMessages(metadata: Metadata): List<EventMessage> = parseEventMessages(metadata)

    private fun parseEventMessages(metadata: Metadata): List<EventMessage> {
        // The cast throws a ClassCastException if any entry is not an EventMessage.
        return (0 until metadata.length()).map { metadata.get(it) as EventMessage }
    }

    fun toEventMessage(message: EmsgMessage): EventMessage =
        EventMessage(
            schemeIdUri = message.schemeIdUri,
            value = message.value,
            // Long.MIN_VALUE + 1 marks an unset duration
            durationMs = if (message.durationMs == Long.MIN_VALUE + 1) null else message.durationMs,
            id = message.id,
            messageData = message.messageData
        )
}
