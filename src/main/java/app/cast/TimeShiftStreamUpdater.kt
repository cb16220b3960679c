package app.cast

import android.support.v4.media.MediaMetadataCompat
import app.core.getAllUrlFilteredByTimeShiftSlot
import app.media.metadata.updateMetadata
import fr.zenrevan.nrj.player.PlayerListener
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.model.WebradioStream
import kotlinx.coroutines.flow.first

/**
 * Fails over to the stream one priority step higher within the current time shift slot.
 */
suspend fun PlayerService.TimeShiftStreamUpdater(
    config: PlayerListener
) {

    val webRadio =
        playerSourceManager.currentWebRadio.value

    val metaDataCompat: MediaMetadataCompat? = mediaSessionConnector.mediaSession.controller.metadata

    val hasHd = appPreferences.readHasHdState().first()

    // Get only the stream in the current time shift slot to check the other pos stream for priority
    val slotStream: List<WebradioStream>? = webRadio?.streams?.let {
        // Metadata must exist whenever the web radio has streams, or the !! throws.
        getAllUrlFilteredByTimeShiftSlot(
            it,
            metaDataCompat!!.getLong("SLOT").toInt(),
            hasHd,
        )
    }

    // Only retry while the error count stays within 10 per url of the slot
    if (config.errorCount
        <= 10 * (slotStream?.size ?: 0)
    ) {

        // Retry budget example: 3 streams in the slot allow errorCount up to 30. With no slot
        // streams, the check passes only at 0 and nothing happens.
        if (slotStream != null) {
            for (stream in slotStream) {
                // A current PRIORITY of 1 selects priority 2. If no stream matches, the queue is
                // left as is.
                if (stream.priority == metaDataCompat!!.getLong("PRIORITY").toInt() + 1) {
                    val updateMetadata = metaDataCompat.updateMetadata("${webRadio?.id}", stream)

                    // Update media source by replacing the item using current playlist index
                    val currentQueueList = playerSourceManager.items
                    // The queue must hold an item whose id is "<webradioId>,<slot>"; the
                    // replacement takes its place, so queue order is kept.
                    val currentIndex = currentQueueList.indexOfFirst {
                        "${webRadio?.id},${stream.timeShiftSlot}" == (it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                    }
                    currentQueueList.removeAt(currentIndex)
                    currentQueueList.add(currentIndex, updateMetadata)

                    // Launch playback immediately after update
                    mediaSessionConnector.mediaSession.controller.transportControls.playFromMediaId(
                        updateMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID),
                        null
                    )

                }
            }

        }
    }

}
