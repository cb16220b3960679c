/*
 * Reassembles fragmented metadata: the first item whose value starts with "adwData=" is added to
 * the owner's shared buffer until owner.isMetadataComplete accepts it. The joined text then
 * replaces that item as a trailing "title" item, and the list goes to the owner and its listeners.
 * An incomplete fragment ends the call without forwarding anything.
 */
package app.media.metadata2

import android.os.SystemClock
import app.media.metadata.MetadataItem

class MetadataUpdater(
    private val items: List<MetadataItem>,
    private val owner: NextContinuation,
) {
    fun update() {
        val transformed = items.toMutableList()

        // Find and process adwData metadata
        val adwidIndex = items.indexOfFirst {
            it.value.startsWith("adwData=")
        }

        if (adwidIndex != -1) {
            if (owner.partialMetadataContent.isEmpty()) {
                owner.partialMetadataContent.append("adwData=")
            }
            // Drops the eight-character prefix and any surrounding single quotes, so adwData='ab'
            // adds ab.
            owner.partialMetadataContent.append(items[adwidIndex].value.substring(8).trim('\''))

            if (owner.isMetadataComplete(items[adwidIndex])) {
                transformed.removeAt(adwidIndex)
                transformed.add(MetadataItem("title", owner.partialMetadataContent.toString()))
                owner.partialMetadataContent.setLength(0)
            } else {
                owner.metadataTimestamp = owner.metadataTimestamp ?: SystemClock.uptimeMillis()
                return
            }
        }

        owner.onMetadataFromPlayer(transformed, owner.metadataTimestamp ?: SystemClock.uptimeMillis())

        if (transformed.isNotEmpty()) {
            owner.listeners.forEach { it.onMetadataChanged(owner, transformed[0]) }
        }

        // Clearing the timestamp lets the next fragment sequence record its own start time.
        owner.metadataTimestamp = null
    }
}
