package actions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.zenrevan.nrjnetwork.R

/**
 * The download row of a sheet: [doneTextId] once [isDownloaded], [progressTextId] (with the
 * percentage) while a download runs, else [downloadTextId]; a tap runs [action].
 */
@Composable
fun DownloadActionItem(
    isDownloaded: Boolean,
    progress: Int,
    doneTextId: Int,
    downloadTextId: Int,
    progressTextId: Int,
    action: () -> Unit,
) {
    val label = when {
        isDownloaded -> stringResource(doneTextId)
        progress > 0 -> stringResource(progressTextId, progress)
        else -> stringResource(downloadTextId)
    }
    ActionItem(label = label, icon = R.drawable.ic_download, onClick = action)
}
