package app.ui.actions

import android.content.Context
import app.main.MainViewModel
import app.popup.PopupState.DeleteMixtapeWarning
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.model.Mixtape

/**
 * The download button of a mixtape: a downloaded one ([downloadState]) asks before deleting, a
 * running download ([downloadProgress] above 0) is cancelled, otherwise [onLike] runs and the
 * download starts through [onDownload].
 */
fun MainViewModel.likeMixtape(
    mixtape: Mixtape,
    context: Context,
    downloadState: Boolean,
    downloadManager: DownloadManager,
    downloadProgress: Int,
    onDownload: () -> Unit,
    onLike: () -> Unit,
) {
    when {
        downloadState -> showDialog(DeleteMixtapeWarning(mixtape))
        downloadProgress > 0 -> downloadManager.cancelMixtapeDownload(mixtape)
        else -> {
            onLike()
            onDownload()
        }
    }
}
