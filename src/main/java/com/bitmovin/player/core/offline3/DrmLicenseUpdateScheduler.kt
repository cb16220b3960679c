/*
 * Turns completed downloads and explicit requests into DRM license update tasks that run on a
 * background IO handler, and reports their failures through a callback as error codes. initialize
 * must be called before any update is scheduled, since the handler, user agent and error callback
 * are lateinit and are read at scheduling or failure time. Every posted updater shares one
 * listener, which logs success and maps each exception type to an error code and message arguments
 * before passing them on with the content id.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import android.os.Handler
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException
import logging.Logger

/**
 * Schedules DRM license updates for offline content on the IO handler.
 */
internal class DrmLicenseUpdateScheduler {
    private lateinit var ioHandler: Handler
    private lateinit var userAgent: String
    /**
     * Receives the content id, the error code and the message arguments; it is set only by
     * initialize.
     */
    private lateinit var errorCallback: (String, ErrorCode, Array<String>) -> Unit
    /**
     * When true, both onDownloadChanged and requestLicenseUpdate return without posting anything;
     * toggling it affects only later calls, not updaters already posted.
     */
    private var updatesDisabled = false

    private val updateListener = object : DrmLicenseUpdater.UpdateListener {
        override fun onUpdateFinished(contentId: String, updated: Boolean) {
            Logger.d("Bitmovin", "Finished DRM update for $contentId. Updated: $updated")
        }

        override fun onUpdateError(contentId: String, exception: Exception) {
            // DrmSessionException and IOException pass their message (empty if null) as the single
            // argument; UnsupportedDrmException and every other type pass none, and unknown types
            // fall back to PlayerErrorCode.General.
            val error: Pair<ErrorCode, Array<String>> = when (exception) {
                is DrmSession.DrmSessionException -> Pair(SourceErrorCode.DrmGeneral, arrayOf(exception.message ?: ""))
                is IOException -> Pair(OfflineErrorCode.FileAccessDenied, arrayOf(exception.message ?: ""))
                is UnsupportedDrmException -> Pair(SourceErrorCode.DrmUnsupported, arrayOf())
                else -> Pair(PlayerErrorCode.General, arrayOf())
            }
            errorCallback(contentId, error.first, error.second)
        }
    }

    fun setUpdatesDisabled(disabled: Boolean) {
        updatesDisabled = disabled
    }

    fun initialize(
        ioHandler: Handler,
        userAgent: String,
        errorCallback: (String, ErrorCode, Array<String>) -> Unit,
    ) {
        this.ioHandler = ioHandler
        this.userAgent = userAgent
        this.errorCallback = errorCallback
    }

    fun onDownloadChanged(offlineContent: OfflineContent, download: Download, context: Context) {
        // Downloads in any state other than STATE_COMPLETED schedule nothing.
        if (!updatesDisabled && download.state == Download.STATE_COMPLETED) {
            scheduleLicenseUpdate(offlineContent, download.request.streamKeys, context)
        }
    }

    private fun scheduleLicenseUpdate(content: OfflineContent, streamKeys: List<StreamKey>, context: Context) {
        val updater = createDrmLicenseUpdater(content, userAgent, streamKeys, context)
        updater.setUpdateListener(updateListener)
        // The updater runs later on the handler's thread, so this returns before the license is
        // touched and errors arrive asynchronously through updateListener.
        ioHandler.post(updater)
    }

    fun requestLicenseUpdate(offlineContent: OfflineContent, download: Download, context: Context) {
        if (updatesDisabled) {
            return
        }
        // Unlike onDownloadChanged, the download state is not checked here; only its request's
        // stream keys are used.
        scheduleLicenseUpdate(offlineContent, download.request.streamKeys, context)
    }
}
