/*
 * Implements `OfflineContentManager` as a facade that forwards download operations to the content
 * handle and license operations to the DRM handle. It also lets callers subscribe to the event bus
 * both handles share. `release` releases both handles, cancels this manager's scope and sets a
 * flag that blocks new subscriptions. `off` still works after release.
 */
package com.bitmovin.player.core.offline3

import app.dispatch4.cancel
import com.bitmovin.player.api.deficiency.exception.NoConnectionException
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.DrmLicenseInformation
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.events.PlayerEventBus2
import com.bitmovin.player.core.internal.debug.maybeSetupDebugLogging
import com.bitmovin.player.core.logging.OfflineLoggingConfig
import kotlin.reflect.KClass

internal class OfflineContentManagerImpl(private val offlineDrmLicenseManager: DrmLicenseHandle,
                                         private val offlineDownloadManager: OfflineContentHandle,
                                         private val eventEmitter: PlayerEventBus2,
                                         private val offlineContentManagerCoroutineScope: BitmovinCoroutineScope
) : OfflineContentManager {

    /**
     * Set only in `release` and never reset; only `on` and `next` check it.
     */
    private var released = false

    init {
        maybeSetupDebugLogging(this, OfflineLoggingConfig.instance)
        // Emitted from `init`, before a caller can register listeners through this instance.
        eventEmitter.emit(
            OfflineEvent.Info(
                "OfflineContentManager created with environment ${EnvironmentUtil.getEnvironmentDescription()}" +
                        " and config ${OfflineContentManagerFactory.getOfflineConfig()}"
            )
        )
    }

    @Throws(NoConnectionException::class)
    override fun downloadLicense() {
        // Both this method and `renewOfflineLicense` only set `licenseRenewal` on the DRM handle,
        // to false here and to true there.
        this.offlineDrmLicenseManager.licenseRenewal = false
    }

    override fun getOfflineSourceConfig(): OfflineSourceConfig {
        return this.offlineDownloadManager.getOfflineSourceConfig()
    }

    override fun getOptions() {
        this.offlineDownloadManager.getOptions()
    }

    override fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation {
        return this.offlineDrmLicenseManager.getRemainingOfflineLicenseDuration()
    }

    override fun getUsedStorage(): Long {
        return this.offlineDownloadManager.getUsedStorage()
    }

    override fun <E : OfflineEvent> next(eventClass: KClass<E>, action: (E) -> Unit) {
        // After release, the call returns without registering anything.
        if (released) return
        // `lateinit` lets the lambda refer to itself, so it removes its own registration before
        // running the action; the action therefore runs for at most one event.
        lateinit var once: (E) -> Unit
        once = { event: E ->
            eventEmitter.removeListener(eventClass, once)
            action(event)
        }
        eventEmitter.addListener(eventClass, once)
    }

    override fun <E : OfflineEvent> on(eventClass: KClass<E>, action: (E) -> Unit) {
        if (released) return
        eventEmitter.addListener(eventClass, action)
    }

    override fun <E : OfflineEvent> off(eventClass: KClass<E>, action: (E) -> Unit) {
        // Not guarded by `released`, so listeners can still be removed after release.
        eventEmitter.off(eventClass, action)
    }

    override fun <E : OfflineEvent> off(action: (E) -> Unit) {
        eventEmitter.off(action)
    }

    @Throws(NoConnectionException::class)
    override fun process(offlineContentOptions: OfflineContentOptions) {
        this.offlineDownloadManager.process(offlineContentOptions)
    }

    override fun release() {
        // Set first, so subscriptions attempted after this point are refused, while the handles
        // are released before the scope is cancelled.
        released = true

        this.offlineDrmLicenseManager.release()
        this.offlineDownloadManager.release()
        offlineContentManagerCoroutineScope.cancel()
    }

    override fun releaseLicense() {
        this.offlineDrmLicenseManager.releaseLicense()
    }

    @Throws(NoConnectionException::class)
    override fun renewOfflineLicense() {
        this.offlineDrmLicenseManager.licenseRenewal = true
    }

    override fun resume() {
        this.offlineDownloadManager.resume()
    }

    override fun suspend() {
        this.offlineDownloadManager.suspend()
    }

    override fun deleteAll() {
        this.offlineDownloadManager.deleteAll()
    }
}
