package app.download

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * Told by the download manager each time an episode download has been recorded; counts the
 * episodes downloaded since the app started.
 */
class DownloadQueue {
    private val _completedEpisodes = MutableStateFlow(0)
    val completedEpisodes: StateFlow<Int> = _completedEpisodes

    fun onEpisodeDownloadCompleted() {
        _completedEpisodes.value = _completedEpisodes.value + 1
        Timber.tag("DOWNLOAD").d("episode downloads completed: ${_completedEpisodes.value}")
    }
}
