package app.downloads

import fr.zenrevan.nrj.download.DownloadManager

/**
 * Run when the user logs out: the downloaded episodes belong to the account, so their files and
 * rows are deleted.
 */
class PlaybackUseCase(private val downloadManager: DownloadManager) {
    suspend fun execute(params: Unit) {
        downloadManager.deleteAllEpisodes()
    }
}
