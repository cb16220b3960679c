/*
 * Keeps one OfflineDownloadManager per absolute content directory, all sharing one
 * segment-download thread pool, and attaches every registered DownloadManager.Listener to each
 * manager, including managers created later. It also serves as the scheduler and condition checker
 * handed to OfflineDownloadManager.providers. createScheduler creates a single shared
 * RequirementsWatcher lazily, schedule replaces it when requirements change, and its callbacks are
 * relayed to every registered watcher listener and to requirementsCallback. The remaining members
 * combine state across all managers: current downloads, not-met requirements, idleness, waiting
 * and completed counts. Map and listener updates happen under the downloadManagers monitor, and
 * watcher changes under lock.
 */
package com.bitmovin.player.core.download2

import android.content.Context
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.core.database.OfflineDatabaseHelper
import com.bitmovin.player.core.deficiency.SourceWarningListener
import com.bitmovin.player.core.deficiency.toPlayerAdapter
import com.bitmovin.player.core.download3.RequirementsScheduler
import com.bitmovin.player.core.network2.NetworkDataSourceFactories
import com.bitmovin.player.core.network2.WarningHttpDataSourceFactory
import com.bitmovin.player.core.offline3.DownloadRequirementsController
import com.bitmovin.player.core.offline4.EscapedTableDownloadIndex
import com.bitmovin.player.core.offline4.OfflineDownloadManager
import com.bitmovin.player.core.offline4.OfflineDownloadManagerFactory
import com.bitmovin.player.core.offline4.WebVttAwareDownloaderFactory
import com.bitmovin.player.core.offline5.getContentDir
import com.bitmovin.player.core.offline5.getCtnFile
import com.bitmovin.player.core.offline5.getDataFile
import com.bitmovin.player.core.offline5.getStateFile
import com.bitmovin.player.core.offline5.getWctnFile
import com.bitmovin.player.core.offlineprogress.ConditionChecker
import com.bitmovin.player.core.offlineprogress.DownloadScheduler
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The hub registers itself as a listener of every manager, but its DownloadManager.Listener
 * overrides below are empty, so that role adds no behaviour; as ConditionChecker it reports
 * downloadsPaused.
 */
internal object DownloadManagerHub : DownloadManager.Listener, DownloadScheduler, ConditionChecker {
    /**
     * Keyed by the absolute content directory from getDownloadFile, so two OfflineContent objects
     * that resolve to the same directory share one manager.
     */
    private val downloadManagers = HashMap<File, OfflineDownloadManager>()

    /**
     * Copied onto each manager when it is created; init seeds it with the hub itself.
     */
    private val listeners = HashSet<DownloadManager.Listener>()

    /**
     * Every WebVttAwareDownloaderFactory shares this pool. Core and maximum size both start at the
     * configured segment limit, so the 5 second keep-alive never retires a thread. The unbounded
     * deque queues extra segment tasks instead of rejecting them.
     */
    private val executor: ThreadPoolExecutor = run {
        val maxSimultaneousSegmentsDownload =
            OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads
        val executor = ThreadPoolExecutor(
            maxSimultaneousSegmentsDownload,
            maxSimultaneousSegmentsDownload,
            5,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
        )
        executor
    }

    private val lock = ReentrantLock()
    private val requirementsWatcherListeners = HashSet<RequirementsWatcher.Listener>()
    /**
     * A single watcher shared by all managers; createScheduler creates it lazily and schedule
     * replaces it when the requirements differ.
     */
    private var requirementsWatcher: RequirementsWatcher? = null
    var requirementsCallback: DownloadRequirementsController? = null
    var downloadsPaused = false

    /**
     * Runs on first access to the object, so any call through the hub registers it as both
     * providers before the hub creates a manager.
     */
    init {
        listeners.add(this)
        OfflineDownloadManager.providers.licenseProvider = this
        OfflineDownloadManager.providers.requirementsProvider = this
    }

    /**
     * The same listener instance is passed to every RequirementsScheduler, so replacing the
     * watcher keeps relaying to the same registered listeners.
     */
    private val requirementsWatcherListener: RequirementsWatcher.Listener =
        RequirementsWatcher.Listener { requirementsWatcher, notMetRequirements ->
            dispatchRequirementsChanged(requirementsWatcher, notMetRequirements)
        }

    fun getOrCreateDownloadManager(
        offlineContent: OfflineContent,
        context: Context,
        userAgent: String,
        warningCallback: SourceWarningListener = SourceWarningListener { _, _ -> },
    ): OfflineDownloadManager {
        val downloadFile = getDownloadFile(offlineContent)
        synchronized(downloadManagers) {
            // Check and create happen under one monitor, so concurrent callers for the same
            // directory get a single manager; the application context is passed so no activity is
            // retained.
            if (!downloadManagers.containsKey(downloadFile)) {
                createDownloadManager(offlineContent, context.applicationContext, userAgent, warningCallback)
            }
            return downloadManagers.getValue(downloadFile)
        }
    }

    /**
     * The caller must hold the downloadManagers monitor, because the map write at the end has no
     * lock of its own. Each manager gets its own database helper and its own index for its content
     * directory. The cache comes from SimpleCacheRegistry, and the thread pool is shared.
     */
    private fun createDownloadManager(
        offlineContent: OfflineContent,
        context: Context,
        userAgent: String,
        warningCallback: SourceWarningListener,
    ) {
        val databaseProvider = OfflineDatabaseHelper(context)
        val downloadCache =
            SimpleCacheRegistry.getOrCreateCache(offlineContent.getDataFile(), context)

        // Requests carry the given user agent, and HTTP warnings go to the caller's
        // SourceWarningListener; the default listener ignores them.
        val httpDataSourceFactory = WarningHttpDataSourceFactory(
            upstreamFactory = null,
            warningCallback = warningCallback.toPlayerAdapter(),
            dataSourceFactory = NetworkDataSourceFactories.createUserAgentFactory(userAgent),
        )

        val downloadManager = OfflineDownloadManagerFactory.createDownloadManager(
            context,
            EscapedTableDownloadIndex(databaseProvider, offlineContent.getContentDir()),
            WebVttAwareDownloaderFactory(
                offlineContent,
                downloadCache,
                httpDataSourceFactory,
                executor,
            ),
            offlineContent.getStateFile(),
            offlineContent.getCtnFile(),
            offlineContent.getWctnFile(),
        )
        downloadManagers[getDownloadFile(offlineContent)] = downloadManager
        // Listeners added earlier through addListener2 are attached here, so they also observe
        // managers created after they registered.
        synchronized(listeners) {
            listeners.forEach { listener ->
                downloadManager.addListener(listener)
            }
        }
    }

    private fun getDownloadFile(
        offlineContent: OfflineContent,
    ) = File(offlineContent.getContentDir()).absoluteFile

    fun addListener2(listener: DownloadManager.Listener) {
        synchronized(downloadManagers) {
            // Storing the listener makes managers created later receive it too; the loop attaches
            // it to every manager that already exists.
            listeners.add(listener)
            downloadManagers.forEach { (_, downloadManager) ->
                downloadManager.addListener(listener)
            }
        }
    }

    fun removeListener2(listener: DownloadManager.Listener) {
        synchronized(downloadManagers) {
            listeners.remove(listener)
            downloadManagers.forEach { (_, downloadManager) ->
                downloadManager.removeListener(listener)
            }
        }
    }

    override fun createScheduler(
        context: Context,
        listener: RequirementsWatcher.Listener,
    ): RequirementsWatcher {
        // Every caller's listener is kept, but only the first call builds the watcher, using the
        // current requirements; later calls return that same instance whatever context they pass.
        requirementsWatcherListeners.add(listener)
        lock.withLock {
            return requirementsWatcher ?: RequirementsScheduler(
                context.applicationContext,
                requirementsWatcherListener,
                getRequirements(),
            ).also { requirementsWatcher = it }
        }
    }

    /**
     * A watcher change goes first to every scheduler listener, then to requirementsCallback if one
     * is set.
     */
    private fun dispatchRequirementsChanged(requirementsWatcher: RequirementsWatcher, notMetRequirements: Int) {
        requirementsWatcherListeners.forEach { listener ->
            listener.onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
        }

        requirementsCallback?.onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
    }

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?,
    ) {
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
    }

    override fun onDownloadsPausedChanged(downloadManager: DownloadManager, downloadsPaused: Boolean) {
    }

    override fun onIdle(downloadManager: DownloadManager) {
    }

    override fun onInitialized(downloadManager: DownloadManager) {
    }

    override fun onRequirementsStateChanged(
        downloadManager: DownloadManager,
        requirements: Requirements,
        notMetRequirements: Int,
    ) {
    }

    override fun onWaitingForRequirementsChanged(
        downloadManager: DownloadManager,
        waitingForRequirements: Boolean,
    ) {
    }

    /**
     * Until a watcher exists this is BitmovinDownloadService.DEFAULT_REQUIREMENTS, which
     * createScheduler then uses for the first watcher.
     */
    override fun getRequirements(): Requirements =
        requirementsWatcher?.requirements ?: BitmovinDownloadService.DEFAULT_REQUIREMENTS

    override fun schedule(requirements: Requirements, context: Context) {
        var requirementsChanged = false
        lock.withLock {
            // With no watcher the comparison is against null and always differs, so the first
            // schedule call always creates a watcher.
            if (requirements != requirementsWatcher?.requirements) {
                // The old watcher is stopped before it is replaced, so it stops delivering
                // callbacks.
                requirementsWatcher?.stop()
                requirementsWatcher = RequirementsScheduler(
                    context.applicationContext,
                    requirementsWatcherListener,
                    requirements,
                )
                requirementsChanged = true
            }

            val maxSimultaneousSegmentsDownload = OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads
            executor.apply {
                // ThreadPoolExecutor rejects a core size above the maximum, so when growing the
                // maximum is raised first. Growing from 4 to 8: max becomes 8, then core 8.
                // Shrinking from 8 to 2: this step is skipped, core becomes 2, then max 2.
                if (maxSimultaneousSegmentsDownload > maximumPoolSize) maximumPoolSize = maxSimultaneousSegmentsDownload
                corePoolSize = maxSimultaneousSegmentsDownload
                maximumPoolSize = maxSimultaneousSegmentsDownload
            }
        }
        // Restarted outside lock: creating a manager holds downloadManagers and then takes lock.
        if (requirementsChanged) {
            // The list is copied under the monitor, so startRequirementsWatcher runs on each
            // manager without holding it.
            synchronized(downloadManagers) { downloadManagers.values.toList() }.forEach { downloadManager ->
                downloadManager.startRequirementsWatcher()
            }
        }
    }

    /**
     * Current downloads of all download managers.
     *
     * @return List of current downloads.
     */
    fun getCurrentDownloads2(): List<Download> {
        // Builds a new list holding every manager's currentDownloads; it is empty when no manager
        // exists.
        val currentDownloads = mutableListOf<Download>()
        synchronized(downloadManagers) {
            downloadManagers.forEach { (_, downloadManager) ->
                currentDownloads.addAll(downloadManager.currentDownloads)
            }
        }
        return currentDownloads
    }

    /**
     * Indicates if any download manager has current downloads.
     *
     * @return True if current downloads exist. False otherwise.
     */
    fun hasActiveDownloads(): Boolean {
        synchronized(downloadManagers) {
            // With no managers the answer is false; otherwise it returns true at the first manager
            // that has any current download.
            if (downloadManagers.isEmpty()) return false
            downloadManagers.forEach { (_, downloadManager) ->
                if (downloadManager.currentDownloads.isNotEmpty()) return true
            }
            return false
        }
    }

    /**
     * Not met requirements of all download managers.
     *
     * @return Returns not met requirements.
     */
    val notMetRequirements: Int
        get() {
            var notMetRequirements = 0
            synchronized(downloadManagers) {
                for (downloadManager in downloadManagers.values) {
                    // Bitwise OR of each manager's flags: one manager missing flag 1 and another
                    // missing flag 2 gives 3; with no managers the result is 0.
                    notMetRequirements = notMetRequirements or downloadManager.notMetRequirements
                }
            }
            return notMetRequirements
        }

    /**
     * Progress of all download managers.
     *
     * @return Progress of download managers.
     */
    fun getTotalProgress(): Int {
        synchronized(downloadManagers) {
            // Sums completedTaskCount over all managers, e.g. 3 and 4 give 7; the sum is 0 with no
            // managers.
            return downloadManagers.values.map {
                it.completedTaskCount
            }.toList().sum()
        }
    }

    /**
     * Indicates if all download managers are currently idle.
     *
     * @return True if all download managers are idle. False otherwise.
     */
    val isIdle2: Boolean
        get() {
            // Stays true when there are no managers; returns false at the first manager that is
            // not idle.
            val isIdle = true
            synchronized(downloadManagers) {
                for (downloadManager in downloadManagers.values) {
                    if (!downloadManager.isIdle()) {
                        return false
                    }
                }
            }
            return isIdle
        }

    /**
     * Indicates if any download manager is currently waiting for requirements.
     *
     * @return True if a download manager is waiting for requirements. False otherwise.
     */
    val isWaitingForRequirements2: Boolean
        get() {
            var isWaitingForRequirement = false
            synchronized(downloadManagers) {
                for (downloadManager in downloadManagers.values) {
                    // True if any manager is waiting; the loop visits every manager rather than
                    // stopping early.
                    isWaitingForRequirement = downloadManager.isWaitingForRequirements || isWaitingForRequirement
                }
            }
            return isWaitingForRequirement
        }

    fun resumeAll() {
        synchronized(downloadManagers) {
            // Forwards scheduleStateSync to each manager under the map monitor; pauseAll does the
            // same with persistState.
            downloadManagers.forEach { (_, downloadManager) ->
                downloadManager.scheduleStateSync()
            }
        }
    }

    fun pauseAll() {
        synchronized(downloadManagers) {
            downloadManagers.forEach { (_, downloadManager) ->
                downloadManager.persistState()
            }
        }
    }

    override fun isSatisfied(): Boolean {
        return downloadsPaused
    }
}
