package app.download

import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.model.Mixtape
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Run once a mixtape download has succeeded: records the downloaded mixtape. */
class MixtapeDownloadTask(
    private val mixtape: Mixtape,
    private val downloadManager: DownloadManager,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        InsertMixtapeAction(mixtape, downloadManager)()
    }
}
