package com.bitmovin.player.core.offline5

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.RendererCapabilitiesList
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.source.J_2
import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.player.core.offline4.DownloadHelperFactory
import com.bitmovin.player.core.util.ClockSource
import com.bitmovin.player.core.util.PlayerFactory
import com.bitmovin.player.core.util.secondsFromDouble
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import java.io.Closeable
import java.io.IOException

/**
 * An offline download helper that can run off of the main thread.
 *
 * This class creates a new thread with a looper on which the [DownloadHelper] is created, prepared and released,
 * along with some helper functions.
 */
internal class OfflineDownloadHelper(
    private val dependencyCreator: PlayerFactory,
    private val timeProvider: ClockSource
) : DownloadHelper.Callback, Closeable {

    /**
     * The helper used to manage offline streams.
     */
    var helper: DownloadHelper? = null
        private set

    @Volatile
    private var prepared: Boolean = false
    @Volatile
    private var prepareFailed: Boolean = false

    /**
     * Created and started on first use. Calling close before any other use still creates and
     * starts the thread, then quits it.
     */
    private val handlerThread by lazy {
        dependencyCreator.createHandlerThread("OffThreadDownloadHelper").apply {
            start()
        }
    }

    /**
     * Work run through this scope executes on the handler thread's looper.
     */
    private val scope by lazy {
        dependencyCreator.createScheduler(handlerThread.looper)
    }

    /**
     * Prepares a helper for getting downloads. The helper is only created and prepared once.
     *
     * @param mediaItem The media item to create the helper for.
     * @param mediaSourceFactory Passed on to the creation of the helper.
     * @param trackSelectorParameters The track selector parameters of the helper.
     * @param rendererCapabilities The renderer capabilities of the helper.
     * @return The existing or newly created helper.
     */
    fun prepareHelper(
        mediaItem: MediaItem,
        mediaSourceFactory: J_2?,
        trackSelectorParameters: DefaultTrackSelector.Parameters = DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS,
        rendererCapabilities: RendererCapabilitiesList = EmptyRenderers
    ): DownloadHelper {
        // Blocks the caller until creation and the prepare call have run on the handler thread.
        return runBlocking(scope) {
            var theHelper = this@OfflineDownloadHelper.helper
            // Only the first call creates and prepares. Later calls return the existing helper and
            // ignore their arguments.
            if (theHelper == null) {
                theHelper = DownloadHelperFactory.createHelperFromMediaItem(
                    mediaItem,
                    mediaSourceFactory,
                    trackSelectorParameters,
                    rendererCapabilities
                )
                this@OfflineDownloadHelper.helper = theHelper
                // Preparation finishes asynchronously through onPrepared or onPrepareError below.
                theHelper.prepare(this@OfflineDownloadHelper)
            }
            return@runBlocking theHelper
        }
    }

    /**
     * Waits for the helper to complete preparation.
     *
     * Will return [true] if the helper has been prepared correctly. Returns [false] otherwise.
     *
     * @param timeout the time to wait for before giving up.
     * @return true if the helper was successfully prepared. False otherwise.
     */
    fun awaitPreparation(timeout: Double): Boolean {
        val startTime = timeProvider.currentTime
        // Spins with yield until a callback sets a flag or timeout seconds have passed.
        while (!prepared && !prepareFailed &&
            timeProvider.currentTime - startTime < secondsFromDouble(timeout)
        ) {
            Thread.yield()
        }
        return prepared
    }

    override fun close() {
        prepared = false
        runBlocking(scope) {
            helper?.release()
        }
        // Cancelled only after release, because the release call still has to run on this scope.
        scope.cancel()
        if (handlerThread.isAlive) {
            handlerThread.quit()
        }
        helper = null
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        prepared = false
        prepareFailed = true
    }

    override fun onPrepared(helper: DownloadHelper, alreadyDownloaded: Boolean) {
        prepared = true
        prepareFailed = false
    }
}
