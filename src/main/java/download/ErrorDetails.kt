package download

import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import fr.zenrevan.nrj.download.DownloadManager
import timber.log.Timber
import java.util.UUID

/**
 * Follows a download worker: once it has succeeded, runs [onSucceeded] (which records the
 * download); a failed or cancelled download is only logged.
 */
class ErrorDetails(
    private val downloadManager: DownloadManager,
    private val workerId: UUID,
    private val onSucceeded: () -> Any?
) : Observer<WorkInfo?> {
    private var handled = false

    override fun onChanged(value: WorkInfo?) {
        if (value == null || handled || !value.state.isFinished) return
        handled = true
        if (value.state == WorkInfo.State.SUCCEEDED) {
            onSucceeded()
        } else {
            Timber.tag(DownloadManager.TAG).d("download $workerId ended ${value.state}")
        }
    }
}
