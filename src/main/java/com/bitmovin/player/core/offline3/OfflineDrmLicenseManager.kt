/*
 * Manages the offline DRM license of one piece of offline content: it renews or releases the
 * license and reports the durations of the stored license. Public operations are synchronized and
 * first check that release has not been called; afterwards they throw IllegalStateException.
 * Renewal runs as a coroutine launched on a main scope and moved to the IO dispatcher, and each
 * new renewal cancels the previous job, while acquiring and releasing run on the caller's thread.
 * Outcomes flow outward as OfflineEvent info, warning and error events on the event bus, plus
 * onDrmLicenseUpdated on the optional listener.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import android.util.Pair
import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.exception.DrmSessionException
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.deficiency.DeficiencyMessageProvider
import com.bitmovin.player.core.deficiency.MessageListener
import com.bitmovin.player.core.deficiency.toOfflineWarningCode
import com.bitmovin.player.core.drm3.DrmLicenseHelper
import com.bitmovin.player.core.events.PlayerEventBus
import com.bitmovin.player.core.offline5.contentDataFile
import com.bitmovin.player.core.offline5.drmFile
import com.bitmovin.player.core.offline5.UserAgentUtils
import com.bitmovin.player.core.storage.FileStore
import com.bitmovin.player.core.storage.FileStoreFactory
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OfflineDrmLicenseManager(
    private val offlineContent: OfflineContent,
    private var listener: OfflineContentManagerListener?,
    private val eventEmitter: PlayerEventBus,
    context: Context,
    private val networkConnectionStateProvider: ConnectivityChecker,
    private val parentCoroutineScope: BitmovinCoroutineScope,
) : DrmLicenseHandle {

    private var released = false
    private var licenseJob: Job? = null

    /**
     * Only the application context is kept; release sets it to null, after which requireContext
     * throws with the message below.
     */
    private var context: Context? = context.applicationContext
    private val requireContext: Context
        get() = checkNotNull(context) {
            "You must not use the OfflineContentManager after it has been released."
        }

    /**
     * Evaluated once during construction, while context is still set, and reused for every license
     * query, renewal and release.
     */
    private val contentId = UserAgentUtils.buildUserAgent(requireContext)
    /**
     * Cancelled by release, which also cancels any renewal job launched on it.
     */
    private val mainScope = createMainScope(parentCoroutineScope, "OfflineDrmLicenseManager")

    /**
     * Source warnings from license operations land here and are converted to offline warnings; see
     * emitSourceWarning.
     */
    private val licenseUpdateCallback = { code: SourceWarningCode, message: String ->
        emitSourceWarning(code, message)
    }

    private val eventSink = MessageListener { message -> emitInfo(message) }

    private val warningCallback = { code: OfflineWarningCode, message: String ->
        emitOfflineWarning(code, message)
    }

    /**
     * A Unit property whose getter runs the check, so merely reading it as a statement performs
     * the guard.
     */
    private val ensureNotReleased: Unit get() = check(!released) { "You must not use the OfflineContentManager after it has been released." }

    @Synchronized
    @Throws(NoConnectionException::class)
    override fun setLicenseRenewal(renew: Boolean) {
        ensureNotReleased
        // Checked synchronously so the caller gets NoConnectionException immediately rather than
        // an error event later.
        if (!networkConnectionStateProvider.hasInternetAccess()) {
            throw NoConnectionException("No network connection available")
        }

        // Only the latest request reports results, e.g. renew=true followed quickly by
        // renew=false; cancellation is cooperative, so blocking work already on the IO dispatcher
        // is not interrupted by it.
        licenseJob?.cancel()
        licenseJob = mainScope.launch {
            updateLicense(renew)
        }
    }

    /**
     * Queries durations for the given key set id against the content's license URL; a null id
     * yields zeros.
     */
    @Synchronized
    fun acquireLicense(offlineLicenseKeySetId: ByteArray?): DrmLicenseInformation {
        ensureNotReleased
        try {
            // This UnsupportedDrmException is the player API type, not the media3 one caught
            // below, so it propagates to the caller unchanged.
            val drmConfig = offlineContent.sourceConfig.drmConfig
                ?: throw UnsupportedDrmException("Only Widevine DRM protection is supported")
            offlineLicenseKeySetId?.let {
                // The pair's first and second become the two DrmLicenseInformation values in that
                // order.
                val licenseDuration: Pair<Long, Long> = DrmLicenseHelper.queryLicenseDuration(
                    it,
                    drmConfig.licenseUrl,
                    contentId,
                )
                return DrmLicenseInformation(licenseDuration.first, licenseDuration.second)
            }
        } catch (sessionException: DrmSession.DrmSessionException) {
            // Media3 exceptions are rethrown as the player API's exception types, keeping only
            // their cause.
            throw DrmSessionException(sessionException.cause)
        } catch (unsupportedException: com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException) {
            throw UnsupportedDrmException(unsupportedException.cause)
        }
        // Reached only when no key set id was given, for example when the drm file read in
        // getRemainingOfflineLicenseDuration yields null, giving 0 and 0.
        return DrmLicenseInformation(0, 0)
    }

    private suspend fun updateLicense(renew: Boolean) {
        try {
            // The update blocks, so it runs on the IO dispatcher; only a true result notifies the
            // listener.
            withContext(parentCoroutineScope.dispatchers.io) {
                DrmLicenseUpdater(
                    offlineContent,
                    contentId,
                    renew,
                    null,
                    SourceWarningListenerWrapper(licenseUpdateCallback),
                    eventSink,
                    OfflineWarningListenerWrapper(warningCallback),
                    requireContext,
                ).updateLicense()
            }.also { updated ->
                if (updated) {
                    notifyLicenseUpdatedIfActive()
                }
            }
        } catch (drmSessionException: DrmSession.DrmSessionException) {
            // If the job was cancelled by release or a newer setLicenseRenewal, this throws
            // CancellationException, so no stale error is emitted.
            currentCoroutineContext().ensureActive()
            val drmError = OfflineErrorCode.DrmGeneral
            val message = DeficiencyMessageProvider.getMessage(requireContext, drmError, drmSessionException.message ?: "")
            eventEmitter.emit(OfflineEvent.Error(drmError, message, drmSessionException))
        } catch (fileAccessException: IOException) {
            currentCoroutineContext().ensureActive()
            with(OfflineErrorCode.FileAccessDenied) {
                // The message names the content data file path.
                val message = DeficiencyMessageProvider.getMessage(requireContext, this, offlineContent.contentDataFile.path)
                eventEmitter.emit(OfflineEvent.Error(this, message))
            }
        } catch (drmException: com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException) {
            currentCoroutineContext().ensureActive()
            OfflineErrorCode.DrmUnsupported.let {
                eventEmitter.emit(
                    OfflineEvent.Error(
                        it,
                        DeficiencyMessageProvider.getMessage(requireContext, it),
                        drmException,
                    ),
                )
            }
        } catch (interruptedException: InterruptedException) {
            // Unlike the branches above, this one has no cancellation check and emits a warning
            // rather than an error.
            eventEmitter.emit(OfflineEvent.Warning(OfflineWarningCode.DrmGeneral, "DRM license update was canceled."))
            interruptedException.printStackTrace()
        }
    }

    private fun notifyLicenseUpdatedIfActive() {
        // Skips notification once release has run.
        if (!released) {
            notifyDrmLicenseUpdated()
        }
    }

    private fun notifyDrmLicenseUpdated() {
        // The listener is null after release, so this is then a no-op.
        listener?.onDrmLicenseUpdated(offlineContent.sourceConfig)
    }

    private fun emitInfo(message: String) {
        eventEmitter.emit(OfflineEvent.Info(message))
    }

    private fun emitOfflineWarning(code: OfflineWarningCode, message: String) {
        eventEmitter.emit(OfflineEvent.Warning(code, message))
    }

    private fun emitSourceWarning(code: SourceWarningCode, message: String) {
        // A SourceWarningCode is mapped by toOfflineWarningCode, then emitted as an
        // OfflineEvent.Warning through warningCallback and emitOfflineWarning.
        warningCallback(code.toOfflineWarningCode(), message)
    }

    @Synchronized
    override fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation {
        ensureNotReleased
        // acquireLicense is also synchronized; JVM monitors are reentrant, so calling it while
        // holding this lock does not deadlock.
        return acquireLicense(FileStore(offlineContent.drmFile).read())
    }

    @Synchronized
    override fun release() {
        // A second release fails here with IllegalStateException.
        ensureNotReleased
        released = true
        mainScope.cancel()

        // From here on requireContext throws, so any later code path needing the context fails
        // fast.
        context = null
        listener = null
    }

    @Synchronized
    override fun releaseLicense() {
        ensureNotReleased
        try {
            val drmFileStore = FileStoreFactory.createFileStore(offlineContent.drmFile)
            // When no DRM data was stored, nothing happens and no event is emitted.
            drmFileStore.read()?.let { drmData ->
                val drmConfig = offlineContent.sourceConfig.drmConfig ?: run {
                    OfflineErrorCode.DrmUnsupported.let {
                        eventEmitter.emit(OfflineEvent.Error(it, DeficiencyMessageProvider.getMessage(requireContext, it)))
                    }
                    // Non-local return from releaseLicense itself, leaving the drm file in place.
                    return
                }
                try {
                    DrmLicenseHelper.renewLicenseWithConfig(
                        drmData,
                        drmConfig,
                        contentId,
                        SourceWarningListenerWrapper(licenseUpdateCallback),
                    )
                } catch (drmSessionException: DrmSession.DrmSessionException) {
                    // A DRM session failure is downgraded to a warning and execution continues, so
                    // the local drm file is still deleted and the listener still notified.
                    eventEmitter.emit(
                        OfflineEvent.Warning(
                            OfflineWarningCode.DrmLicenseReleaseFailed,
                            "Releasing the DRM license failed. Please check if the DRM server is properly configured to support releasing acquired " +
                                "licenses Reason: ${drmSessionException.message}",
                        ),
                    )
                    drmSessionException.printStackTrace()
                }
                drmFileStore.delete()
                notifyDrmLicenseUpdated()
            }
        } catch (unsupportedException: com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException) {
            // Media3's UnsupportedDrmException is reported as DrmGeneral, which OfflineErrorBridge
            // turns into SourceErrorCode.DrmGeneral for the listener.
            OfflineErrorCode.DrmGeneral.let {
                eventEmitter.emit(
                    OfflineEvent.Error(
                        it,
                        DeficiencyMessageProvider.getMessage(requireContext, it, unsupportedException.message ?: ""),
                        unsupportedException,
                    ),
                )
            }
        } catch (fileAccessException: IOException) {
            with(OfflineErrorCode.FileAccessDenied) {
                // As in updateLicense, the message names the content data file path, not the drm
                // file.
                val message = DeficiencyMessageProvider.getMessage(requireContext, this, offlineContent.contentDataFile.path)
                eventEmitter.emit(OfflineEvent.Error(this, message))
            }
        }
    }
}
