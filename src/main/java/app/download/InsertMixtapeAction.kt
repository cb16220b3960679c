/*
 * Stores a finished mixtape download together with its metadata, which
 * DownloadManager.loadMetadata loads.
 */
package app.download

import timber.log.Timber
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.download.MixtapeMetadata
import fr.zenrevan.nrjnetwork.model.Mixtape
import java.util.Date

internal class InsertMixtapeAction(private val mixtape: Mixtape, val downloadManager: DownloadManager) {


    suspend operator fun invoke() {

        Timber.tag("DOWNLOAD").d("insertDownloadedMixtape: ${mixtape.id}")
        // Loading and inserting share one try, so if the metadata cannot be loaded the row is
        // never written. Any Exception is only logged and never rethrown, so the caller cannot
        // tell that the insert failed.
        try {
            val metadataMixtape: MixtapeMetadata =

                downloadManager.loadMetadata(downloadManager.context, mixtape)
            val insertDownloadedMixtape = DownloadedMixtapeEntity(
                mixtapeId = mixtape.id,
                date = Date(),
                mixtape = mixtape,
                metadataMixtape = metadataMixtape
            )
            downloadManager.repository.insertDownloadedMixtape(insertDownloadedMixtape)
        } catch (e: Exception) {
            Timber.tag("DOWNLOAD").d("can't parse metadataMixtape: ${e.message}")
        }
    }
}
