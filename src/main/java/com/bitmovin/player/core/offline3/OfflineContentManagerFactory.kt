/*
 * Process-wide singleton that holds the download service class and the current `OfflineConfig`,
 * and assembles `OfflineContentManager` instances. `create` gives a DRM license manager and a
 * download manager one shared event bus, coroutine scope and connectivity checker, then wraps both
 * in `OfflineContentManagerImpl`. `reloadConfiguration` stores a new config and asks the download
 * service to reload it.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import android.os.Handler
import com.bitmovin.player.api.offline.OfflineConfig
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.core.events.OfflineEventBus
import com.bitmovin.player.core.util.QueueFactory
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.bitmovin.player.offline.service.OfflineDownloadManager

internal object OfflineContentManagerFactory {
    /**
     * Once a class is set, either explicitly or by the first `getDownloadServiceClass` call, only
     * that same class can be set again.
     */
    private var downloadServiceClass: Class<*>? = null
    private var offlineConfig: OfflineConfig = OfflineConfig()

    fun getDownloadServiceClass(): Class<*> {
        // A read before any set locks in `BitmovinDownloadService`; a later
        // `setDownloadServiceClass` with another class then fails the `require` check.
        return downloadServiceClass ?: BitmovinDownloadService::class.java.also {
            downloadServiceClass = it
        }
    }

    fun setDownloadServiceClass(downloadServiceClass: Class<*>) {
        // Setting the same class twice passes; setting a different one throws
        // `IllegalArgumentException` with the message below.
        require(this.downloadServiceClass == null || this.downloadServiceClass == downloadServiceClass) {
            "Using different download services is not allowed. Already set to ${this.downloadServiceClass?.simpleName}"
        }
        this.downloadServiceClass = downloadServiceClass
    }

    fun reloadConfiguration(context: Context, offlineConfig: OfflineConfig) {
        this.offlineConfig = offlineConfig

        // The config is stored first, so the service sees the new value through `getOfflineConfig`
        // when it handles the intent.
        val serviceIntent = QueueFactory.createQueue().createServiceIntent(context, getDownloadServiceClass())
        serviceIntent.action = "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION"
        context.startService(serviceIntent)
    }

    /**
     * Returns the last config passed to `reloadConfiguration`, or a default `OfflineConfig` if
     * none was passed.
     */
    fun getOfflineConfig(): OfflineConfig = offlineConfig

    fun create(
        sourceConfig: SourceConfig,
        location: String,
        id: String,
        listener: OfflineContentManagerListener,
        context: Context,
        resIdentCallback: ResourceIdentifierCallback?
    ): OfflineContentManager {
        val eventEmitter = OfflineEventBus(Handler(context.mainLooper))

        // Error forwarding to the listener is bound to the new bus before the managers that emit
        // on it are built.
        OfflineErrorBridge.bindErrorListener(eventEmitter, sourceConfig, listener)
        // Each manager instance gets its own scope, which `OfflineContentManagerImpl.release`
        // cancels.
        val coroutineScope = BitmovinCoroutineScope.create("OfflineContentManager")

        val offlineContent = OfflineContent(sourceConfig, location, id, resIdentCallback)
        val connectivityChecker = ConnectivityChecker(context)
        val drmLicenseManager = OfflineDrmLicenseManager(
            offlineContent,
            listener,
            eventEmitter,
            context,
            connectivityChecker,
            coroutineScope,
        )
        val downloadManager = OfflineDownloadManager(
            offlineContent,
            listener,
            eventEmitter,
            context,
            getDownloadServiceClass(),
            connectivityChecker,
            drmLicenseManager::getRemainingOfflineLicenseDuration,
            coroutineScope
        )
        return OfflineContentManagerImpl(drmLicenseManager, downloadManager, eventEmitter, coroutineScope)
    }
}
