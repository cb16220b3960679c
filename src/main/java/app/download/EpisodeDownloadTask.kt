package app.download

import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.model.Episode
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Run once an episode download has succeeded: records the downloaded episode and its progress. */
class EpisodeDownloadTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val downloadManager: DownloadManager,
    private val episode: Episode
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        InsertEpisodeAction(episode, downloadManager)()
    }
}
