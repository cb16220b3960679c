/*
 * Turns taps on the download control of an episode or a mixtape into one of four outcomes: a
 * delete-warning dialog through MainViewModel, cancelling a running download, starting a download,
 * or a login prompt. Each start, cancel and delete first sends its analytics event and then hands
 * the work to DownloadManager. Starts go through DalnoNo.handleLogin and enqueue only once a token
 * comes back. The read methods pass DownloadManager's state through. The click handlers take the
 * downloaded, progress and login states from the caller rather than reading them.
 */
package app.download

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics2.AtInternetTracker
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.popup.PopupState.DeleteEpisodeWarning
import app.popup.PopupState.DeleteMixtapeWarning
import app.popup.DeleteProgramWarning
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import kotlinx.coroutines.flow.Flow

class DownloadController(
    val downloadManager: DownloadManager,
    private val analyticsTagger: AtInternetTracker
) : ViewModel() {

    /**
     * Backing holder for mixtape, which hands callers the same object typed as read-only LiveData.
     */
    private val mixtapeState = MutableLiveData(0)
    val mixtape: LiveData<Int>
        get() = mixtapeState

    /**
     * Both checks and both progress getters forward straight to DownloadManager, so each call
     * returns that manager's stream.
     */
    fun isEpisodeDownloaded(episodeId: Int): Flow<Boolean> = downloadManager.isEpisodeDownloaded(episodeId)

    fun isMixtapeDownloaded(mixtapeId: Int) = downloadManager.isMixtapeDownloaded(mixtapeId)

    fun getEpisodeDownloadProgress(episodeId: Int): LiveData<Int> =
        downloadManager.getPodcastEpisodeProgress(episodeId)

    fun getMixtapeDownloadProgress(mixtapeId: Int) = downloadManager.getMixtapeProgress(mixtapeId)

    /**
     * The download row of an episode's sheet: the same click as an episode card's, with the login,
     * downloaded and progress states the sheet read; nothing is done without an activity.
     */
    fun onDownloadAction(
        activity: Activity?,
        mainViewModel: MainViewModel,
        episode: Episode,
        logged: Boolean,
        isDownloaded: Boolean,
        progress: Int,
        playerViewModel: PlayerViewModel,
    ) {
        // Returns early when activity is null. The delete-warning flag is always true here, and
        // the second flag is whether the episode is in the player's queue, so a queued episode
        // gets DeleteProgramWarning instead of DeleteEpisodeWarning.
        handleDownloadEpisodeClick(
            activity ?: return,
            mainViewModel,
            episode,
            logged,
            isDownloaded,
            progress,
            true,
            playerViewModel.isEpisodePodcastInPlayingQueue(episode.id),
        )
    }

    /**
     * For example, logged in and not downloaded with progress 35 cancels, while progress 0 starts.
     * Logged out and downloaded only prompts login. Logged out and not downloaded calls
     * startEpisodeDownload, which asks for login itself before enqueueing.
     */
    fun handleDownloadEpisodeClick(
        activity: Activity,
        mainViewModel: MainViewModel,
        episode: Episode,
        authState: Boolean,
        isEpisodeDownloaded: Boolean,
        downloadProgress: Int,
        shouldShowDeleteWarning: Boolean,
        shouldShowDeleteWarningDoNotAskAgain: Boolean
    ) {
        // Logged in and already downloaded: a dialog is shown only when shouldShowDeleteWarning
        // is true. Otherwise the tap does nothing.
        if (authState) {
            if (isEpisodeDownloaded) {
                if (shouldShowDeleteWarning) {
                    if (shouldShowDeleteWarningDoNotAskAgain) {
                        mainViewModel.showDialog(DeleteProgramWarning)
                    } else {
                        mainViewModel.showDialog(DeleteEpisodeWarning(episode))
                    }
                }
            } else {
                // Any positive progress counts as a download in flight, so the tap cancels it; 0
                // or a negative value starts a new one.
                if (downloadProgress > 0) {
                    cancelDownloadEpisode(episode)
                } else {
                    startEpisodeDownload(activity, episode)
                }
            }
        } else {
            if (isEpisodeDownloaded) {
                // Logged out: the login callback ignores its result, so no download starts from this
                // branch.
                DalnoNo.handleLogin(activity) { _, _, _ -> }
            } else {
                this.startEpisodeDownload(activity, episode)
            }
        }
    }

    /**
     * Same decision table as handleDownloadEpisodeClick, using DeleteMixtapeWarning and the
     * mixtape start and cancel calls.
     */
    fun handleDownloadMixtapeClick(
        activity: Activity,
        mainViewModel: MainViewModel,
        mixtape: Mixtape,
        authState: Boolean,
        isMixtapeDownloaded: Boolean,
        downloadProgress: Int,
        shouldShowDeleteWarning: Boolean,
        shouldShowDeleteWarningDoNotAskAgain: Boolean
    ) {
        if (authState) {
            if (isMixtapeDownloaded) {
                if (shouldShowDeleteWarning) {
                    if (shouldShowDeleteWarningDoNotAskAgain) {
                        mainViewModel.showDialog(DeleteProgramWarning)
                    } else {
                        mainViewModel.showDialog(DeleteMixtapeWarning(mixtape))
                    }
                }
            } else {
                if (downloadProgress > 0) {
                    this.cancelDownloadMixtape(mixtape)
                } else {
                    this.startMixtapeDownload(activity, mixtape)
                }
            }
        } else {
            if (isMixtapeDownloaded) {
                DalnoNo.handleLogin(activity) { _, _, _ -> }
            } else {
                startMixtapeDownload(activity, mixtape)
            }
        }
    }

    /**
     * The analytics event is sent before login, so it is recorded even when login fails. Only a
     * non-null access token enqueues the episode. failureReason and userInfo are not read, and a
     * failed login is neither retried nor reported.
     */
    fun startEpisodeDownload(activity: Activity, episode: Episode) {
        analyticsTagger.sendEventDownloadPodcast(episode.podcast?.brand?.analyticId, episode.podcast?.analyticId)
        DalnoNo.handleLogin(activity) { accessToken, failureReason, userInfo ->
            if (accessToken != null) {
                downloadManager.enqueuePodcastEpisodeDownload(episode)
            }
        }
    }

    /**
     * Sends the cancel event, then asks DownloadManager to cancel, without checking that a
     * download is actually running.
     */
    fun cancelDownloadEpisode(episode: Episode) {
        analyticsTagger.sendEventDownloadPodcastCancel(episode.podcast?.analyticId, episode.analyticId)
        downloadManager.cancelEpisodeDownload(episode)
    }

    fun deleteLocalEpisodePodcast(episode: Episode) {
        analyticsTagger.sendEventDownloadPodcastDelete(episode.podcast?.analyticId, episode.analyticId)
        downloadManager.deleteLocalEpisode(episode)
    }

    /**
     * Mirrors startEpisodeDownload: event first, then enqueue only when login yields a token.
     */
    fun startMixtapeDownload(activity: Activity, mixtape: Mixtape) {
        analyticsTagger.sendEventDownloadMixtape(mixtape.brand?.analyticId, mixtape.analyticId)
        DalnoNo.handleLogin(activity) { accessToken, failureReason, userInfo ->
            if (accessToken != null) {
                downloadManager.enqueueMixtapeDownload(mixtape)
            }
        }
    }

    fun cancelDownloadMixtape(mixtape: Mixtape) {
        analyticsTagger.sendEventDownloadMixtapeCancel(mixtape.brand?.analyticId, mixtape.analyticId)

        downloadManager.cancelMixtapeDownload(mixtape)
    }

    /**
     * Neither click handler calls this; they stop at showing the warning dialog.
     */
    fun deleteLocalMixtape(mixtape: Mixtape) {
        analyticsTagger.sendEventDownloadMixtapeDelete(mixtape.brand?.analyticId, mixtape.analyticId)
        downloadManager.deleteLocalMixtape(mixtape)
    }
}
