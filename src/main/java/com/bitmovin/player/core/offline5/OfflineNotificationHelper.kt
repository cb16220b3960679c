/*
 * Builds the download notifications: fixed completed and failed notices, and a progress notice
 * whose title, bar and status come from the per-entry download states. All three start from
 * createBuilder, which sets the small icon, the optional title resource, the content intent and
 * the message as big text.
 */
package com.bitmovin.player.core.offline5

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bitmovin.media3.exoplayer.R
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.offline.service.BitmovinDownloadState
import e1.A_2

internal object OfflineNotificationHelper {

    private const val noResourceId = 0

    @JvmStatic
    fun buildCompletedNotification(
        context: Context,
        @DrawableRes icon: Int,
        channelId: String,
        contentIntent: PendingIntent?,
        name: String?
    ): Notification {
        return createBuilder(
            context,
            icon,
            channelId,
            contentIntent,
            name,
            R.string.bmp_download_completed
        ).build()
    }

    @JvmStatic
    fun buildFailedNotification(
        context: Context,
        @DrawableRes icon: Int,
        channelId: String,
        contentIntent: PendingIntent?,
        name: String?
    ): Notification {
        return createBuilder(
            context,
            icon,
            channelId,
            contentIntent,
            name,
            R.string.bmp_download_failed
        ).build()
    }

    @JvmStatic
    fun buildProgressNotification(
        context: Context,
        @DrawableRes icon: Int,
        channelId: String,
        contentIntent: PendingIntent?,
        message: String?,
        downloadStates: Array<BitmovinDownloadState>,
        bytesDownloaded: Int
    ): Notification {
        // The loop skips Downloaded and Failed entries and marks removal for Deleting ones. It
        // counts every other entry as downloading and sums the percentages that are known, meaning
        // not -1.
        var isDownloading = false
        var isRemoving = false
        var totalPercentage = 0f
        var noPercentages = true
        var noBytes = true
        var downloadCount = 0
        for (state in downloadStates) {
            if (state.state == OfflineOptionEntryState.Downloaded || state.state == OfflineOptionEntryState.Failed) {
                continue
            }
            if (state.state == OfflineOptionEntryState.Deleting) {
                isRemoving = true
                continue
            }
            if (state.downloadedPercentage != -1f) {
                totalPercentage += state.downloadedPercentage
                noPercentages = false
            }
            if (state.downloadedBytes > 0) {
                noBytes = false
            }
            downloadCount++
            isDownloading = true
        }
        // Paused means every entry is suspended. An empty array also counts as paused because
        // all() is true for no elements, so no progress bar is set.
        val isPaused = downloadStates.all { it.state == OfflineOptionEntryState.Suspended }
        val builder = createBuilder(
            context,
            icon,
            channelId,
            contentIntent,
            message,
            selectStatusIcon(isPaused, isDownloading, isRemoving)
        )
        if (!isPaused) {
            var progress = 0
            var indeterminate = true
            if (isDownloading) {
                // Blends the summed percentages with bytesDownloaded. Example: bytesDownloaded 0
                // and two entries at 40 and 60 give (0 + 100) / (2 + 0) = 50. downloadCount is at
                // least 1 here, so with zero bytes the divisor is never zero.
                progress = (
                    (
                        bytesDownloaded * 100f +
                            totalPercentage
                        ) /
                        (
                            downloadCount +
                                bytesDownloaded
                            )
                    ).toInt()
                // The bar is indeterminate only when no entry reported a percentage but at least
                // one reported bytes.
                indeterminate = noPercentages && !noBytes
            }
            builder.setProgress(100, progress, indeterminate)
        }
        // 2 is Notification.FLAG_ONGOING_EVENT
        builder.b(2, true)
        builder.k = false
        return builder.build()
    }

    /**
     * Returns the title string resource, with paused taking priority over downloading and
     * downloading over removing. noResourceId means no title is set.
     */
    @StringRes
    private fun selectStatusIcon(isPaused: Boolean, isDownloading: Boolean, isRemoving: Boolean): Int {
        return when {
            isPaused -> R.string.bmp_download_paused
            isDownloading -> R.string.bmp_download_downloading
            isRemoving -> R.string.bmp_download_removing
            else -> noResourceId
        }
    }

    private fun createBuilder(
        context: Context,
        @DrawableRes icon: Int,
        channelId: String,
        contentIntent: PendingIntent?,
        message: String?,
        @StringRes titleText: Int
    ): A_2.d_2 {
        val builder = A_2.d_2(context, channelId)
        // Small icon of the built notification
        builder.R.icon = icon
        // A title resource of noResourceId leaves the notification without a title.
        if (titleText != noResourceId) {
            builder.setContentTitle(context.resources.getString(titleText))
        }
        contentIntent?.let {
            builder.d = it
        }
        message?.let {
            val bigTextStyle = A_2.c_2(0)
            bigTextStyle.e = A_2.d_2.a(message)
            builder.setStyle(bigTextStyle)
        }
        return builder
    }
}
