/*
 * Keeps the stored Widevine license of one offline item current when run on a worker. run calls
 * updateLicense, which looks at the source type, the stored track groups, the stored license and
 * its remaining duration, and then skips, deletes, renews, or releases and refetches the license.
 * Fetching goes through acquireLicense, which loads the DASH, HLS or Smooth manifest to find a
 * format with DRM init data and then writes the new license to the item's drm file. Manifests are
 * read through a network data source, which is wrapped with the item's cache when one is supplied.
 * The listener is only read once an outcome is known, so it has to be set before that point for
 * results to arrive.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import android.net.Uri
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.dash.DashUtil
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.drm.p_2
import com.bitmovin.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.cache.LatencyDashManifestParser
import com.bitmovin.player.core.datasource.createCacheDataSourceFactory
import com.bitmovin.player.core.deficiency.MessageListener
import com.bitmovin.player.core.deficiency.OfflineWarningListener
import com.bitmovin.player.core.deficiency.SourceWarningListener
import com.bitmovin.player.core.deficiency.createWarningReporter
import com.bitmovin.player.core.download2.SimpleCacheRegistry
import com.bitmovin.player.core.drm3.DrmLicenseHelper
import com.bitmovin.player.core.files.FileSourceFactory
import com.bitmovin.player.core.network2.WarningHttpDataSourceFactory
import com.bitmovin.player.core.network2.createHttpDataSourceFactory
import com.bitmovin.player.core.offline5.OfflineDownloadHelper
import com.bitmovin.player.core.offline5.cacheFolder
import com.bitmovin.player.core.offline5.contentDataFile
import com.bitmovin.player.core.offline5.drmFile
import com.bitmovin.player.core.storage.FileStore
import com.bitmovin.player.core.storage.FileStoreFactory
import com.bitmovin.player.core.util.QueueFactory
import com.bitmovin.player.core.util.buildMediaItem
import com.bitmovin.player.offline.OfflineContent
import o7.a_2

/**
 * streamKeys of null leaves the media unrestricted and makes the HLS audio-only check pass
 * through; removeEmptyLicense controls whether an item with no stored track groups loses its
 * license.
 */
internal class DrmLicenseUpdater2(
    private val offlineContent: OfflineContent,
    private val userAgent: String,
    private val removeEmptyLicense: Boolean = true,
    private val streamKeys: List<StreamKey>? = null,
    private val sourceWarningCallback: SourceWarningListener,
    private val sourceInfoCallback: MessageListener,
    private val offlineWarningCallback: OfflineWarningListener,
    private val context: Context,
) : Runnable {

    /**
     * The boolean passed to onLicenseUpdateResult is updateLicense's return value, which is also
     * true after a renewal or a refetch, not only after a removal.
     */
    interface LicenseUpdateListener {
        fun onLicenseUpdateResult(
            contentId: String,
            licenseRemoved: Boolean,
        )

        fun onLicenseUpdateError(
            contentId: String,
            error: Exception,
        )
    }

    /**
     * While this is null, results and errors are dropped without notice.
     */
    private var listener: LicenseUpdateListener? = null

    fun setListener(listener: LicenseUpdateListener?) {
        this.listener = listener
    }

    /**
     * Blocks the calling thread until the whole manifest is read and parsed; load or parse errors
     * propagate up to run's catch.
     */
    private fun loadSmoothManifest(
        config: SourceConfig,
        dataSourceFactory: DataSource.Factory,
    ): a_2 =
        ParsingLoadable.load(
            dataSourceFactory.createDataSource(),
            o7.c_2(),
            Uri.parse(config.url),
            4,
        )

    /**
     * The parser gets the source warning callback, so parsing warnings reach the same listener as
     * network warnings.
     */
    private fun loadDashManifest(
        config: SourceConfig,
        dataSourceFactory: DataSource.Factory,
    ): DashManifest =
        ParsingLoadable.load(
            dataSourceFactory.createDataSource(),
            LatencyDashManifestParser(sourceWarningCallback),
            Uri.parse(config.url),
            4,
        )

    /**
     * Builds a media item restricted to the given keys with a default PlayerConfig, then prepares
     * an HLS source on a fresh offline helper.
     */
    private fun runWithHlsSource(
        config: SourceConfig,
        streamKeys: List<StreamKey>?,
        dataSourceFactory: DataSource.Factory,
        onPrepared: (OfflineDownloadHelper) -> Unit,
    ) {
        val playerConfig = PlayerConfig()
        val mediaItem = config.buildMediaItem(streamKeys = streamKeys, playerConfig = playerConfig)
        // use closes the helper as soon as the block ends, so onPrepared must finish its work
        // synchronously; chunkless preparation is turned off so tracks are built from loaded media
        // rather than from playlist attributes alone.
        QueueFactory
            .createQueue()
            .createOfflineHelper()
            .use { offlineDownloadHelper ->
                offlineDownloadHelper.prepareHelper(
                    mediaItem = mediaItem,
                    mediaSource =
                        HlsMediaSource
                            .Factory(
                                DefaultHlsDataSourceFactory(dataSourceFactory),
                            )
                            .setAllowChunklessPreparation(false)
                            .createMediaSource(mediaItem),
                )

                onPrepared(offlineDownloadHelper)
            }
    }

    /**
     * Network requests carry the user agent and report warnings to the source callback; a non-null
     * cache wraps them in a cache-backed factory that uses the resource identifier callback, and a
     * null cache yields the plain network factory.
     */
    private fun createDataSourceFactory(
        cache: f7.c_2?,
        resourceIdentifierCallback: ResourceIdentifierCallback,
    ): DataSource.Factory {
        val networkDataSourceFactory: DataSource.Factory =
            WarningHttpDataSourceFactory(
                null,
                createWarningReporter(sourceWarningCallback),
                createHttpDataSourceFactory(userAgent),
            )
        return cache?.let {
            createCacheDataSourceFactory(
                networkDataSourceFactory,
                it,
                resourceIdentifierCallback,
                false,
            )
        }
            ?: networkDataSourceFactory
    }

    /**
     * Returns true when an existing license was deleted, renewed or refetched, or when a fresh
     * fetch succeeded, and false when the update was skipped.
     */
    private fun updateLicense(): Boolean {
        val playbackConfig = offlineContent.sourceConfig

        // With keys whose groupIndex values are [1,2], the count is 0 and the update is skipped;
        // with [0,1] it continues; a null list gives a null count that is not 0, so it continues
        // too; an empty list is skipped.
        if (playbackConfig.type == SourceType.Hls) {
            // License updates are skipped for non variant HLS tracks
            val isAudioOnlyPlaylist = streamKeys?.count { it.groupIndex == 0 } == 0
            if (isAudioOnlyPlaylist) {
                sourceInfoCallback.onMessage("Skipping license update for non variant HLS track.")
                listener?.onLicenseUpdateResult(offlineContent.contentID, false)
                return false
            }
        }

        // Any DRM scheme other than Widevine, or no DRM config at all, returns false without
        // touching the stored files.
        val drmConfig =
            playbackConfig.drmConfig?.takeIf { it.uuid == WidevineConfig.UUID } ?: return false

        val fileSource = FileSourceFactory.createFileSource(offlineContent.contentDataFile)
        val trackGroups =
            fileSource.read(
                *com.bitmovin.player.core.offline5.OfflineHelperFactory.sourceFactories,
            )

        val drmFileSource = FileStoreFactory.createFileStore(offlineContent.drmFile)
        // May be null when no license was stored yet.
        val existingLicense = drmFileSource.read()

        // This check runs before any network work; with no stored track groups the license file is
        // deleted, and true is returned only if a license existed.
        if (removeEmptyLicense) {
            if (trackGroups.isEmpty()) {
                sourceInfoCallback.onMessage("Removing offline license")
                drmFileSource.delete()
                return existingLicense != null
            }
        }

        // The cache is only created when a license actually gets fetched.
        val cache = lazy { SimpleCacheRegistry.getCache(offlineContent.cacheFolder, context) }

        // A null or empty stored license skips this branch and goes to the fresh fetch at the end.
        if (existingLicense != null && existingLicense.isNotEmpty()) {
            val license =
                DrmLicenseHelper.queryLicenseDuration(
                    existingLicense,
                    drmConfig.licenseUrl,
                    userAgent,
                )

            // A null pair from the query gives null durations, which fail the MAX_VALUE test
            // below, so the flow goes on to renew or refetch.
            val remainingLicenseDuration = license.getFirstValue()
            val remainingPlaybackPurchaseDuration = license.getSecondValue()

            // Both durations at MAX_VALUE: no license update is done.
            val drmLicenseDurationEnough =
                remainingLicenseDuration == Long.MAX_VALUE &&
                    remainingPlaybackPurchaseDuration == Long.MAX_VALUE

            // A finite license duration paired with an unlimited playback duration still falls
            // through to renewal or refetch.
            if (drmLicenseDurationEnough) {
                sourceInfoCallback.onMessage(
                    "Skip license update because of enough remaining license duration",
                )
                return false
            }

            // Renewal is tried before release, so a renewable license is never released; this path
            // returns true once the helper returns.
            if (drmConfig.isLicenseRenewable) {
                sourceInfoCallback.onMessage("Renew existing DRM license")
                DrmLicenseHelper.renewLicenseWithConfig(
                    existingLicense,
                    drmConfig,
                    userAgent,
                    sourceWarningCallback,
                )
                return true
            }

            // Only p_2 failures are turned into an offline warning and let the refetch go ahead;
            // any other exception goes to run's catch and skips the refetch.
            try {
                sourceInfoCallback.onMessage("Release DRM license")
                DrmLicenseHelper.releaseLicenseWithConfig(
                    existingLicense,
                    drmConfig,
                    userAgent,
                    sourceWarningCallback,
                )
            } catch (error: p_2) {
                offlineWarningCallback.onOfflineWarning(
                    OfflineWarningCode.DrmLicenseReleaseFailed,
                    "Releasing the DRM license failed. Please check if the DRM server is properly " +
                        "configured to support releasing acquired licenses Reason: ${error.message}",
                )
                error.printStackTrace()
            }
            sourceInfoCallback.onMessage("Refetch DRM license")
            // Reading cache.value here is what first creates the cache.
            acquireLicense(
                drmConfig = drmConfig,
                drmFileSource = drmFileSource,
                streamKeys = streamKeys,
                dataSourceFactory =
                    createDataSourceFactory(
                        cache = cache.value,
                        resourceIdentifierCallback = offlineContent.resourceIdentifierCallback,
                    ),
            )
            return true
        }

        // Reached only when no non-empty license was stored; the result is whatever acquireLicense
        // reports.
        return acquireLicense(
            drmConfig = drmConfig,
            drmFileSource = drmFileSource,
            streamKeys = streamKeys,
            dataSourceFactory =
                createDataSourceFactory(
                    cache = cache.value,
                    resourceIdentifierCallback = offlineContent.resourceIdentifierCallback,
                ),
        )
    }

    /**
     * Only the first stream key steers which format is loaded; if no DRM format is found, false is
     * returned and the stored license is left as it is.
     */
    private fun acquireLicense(
        drmConfig: DrmConfig,
        drmFileSource: FileStore,
        streamKeys: List<StreamKey>?,
        dataSourceFactory: DataSource.Factory,
    ): Boolean {
        val manifestFormat =
            createFormat(offlineContent.sourceConfig, streamKeys?.firstOrNull(), dataSourceFactory) ?: return false

        val newLicense =
            DrmLicenseHelper.fetchLicense(
                drmInitData = manifestFormat,
                drmConfig = drmConfig,
                userAgent = userAgent,
                sourceWarningCallback = sourceWarningCallback,
            )
        // Replaces whatever license was stored before.
        drmFileSource.write(newLicense)
        return true
    }

    /**
     * Any Exception raised anywhere in the update, including manifest loading and license
     * requests, is routed to onLicenseUpdateError instead of a result.
     */
    override fun run() {
        try {
            val licenseUpdated = updateLicense()
            listener?.onLicenseUpdateResult(offlineContent.contentID, licenseUpdated)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onLicenseUpdateError(offlineContent.contentID, e)
        }
    }

    /**
     * Only after a successful preparation are the helper's periods scanned for a DRM format; a
     * null helper yields null.
     */
    private fun getFormatFromOffThreadHelper(offlineDownloadHelper: OfflineDownloadHelper): Format? {
        // The preparation is given a timeout
        if (offlineDownloadHelper.awaitPreparation(5.0)) {
            return offlineDownloadHelper.helper?.let { helper ->
                findDrmFormat(helper)
            }
        } else {
            // A failed or timed-out preparation becomes a general source warning and a null
            // format, which makes acquireLicense return false.
            sourceWarningCallback.onSourceWarning(
                SourceWarningCode.General,
                "Failed to fetch asset data for DRM download",
            )
            return null
        }
    }

    /**
     * Any source type other than DASH, HLS or Smooth yields null; a null streamKey means the whole
     * manifest is searched.
     */
    private fun createFormat(
        sourceConfig: SourceConfig,
        streamKey: StreamKey?,
        dataSourceFactory: DataSource.Factory,
    ): Format? =
        when (sourceConfig.type) {
            SourceType.Dash -> createDashFormat(loadDashManifest(sourceConfig, dataSourceFactory), streamKey, dataSourceFactory)
            SourceType.Hls ->
                run {
                    // The lambda sets this during runWithHlsSource, before use closes the helper,
                    // so reading it after the call sees the result, or null if no format was
                    // found.
                    var manifestFormat: Format? = null

                    runWithHlsSource(
                        sourceConfig,
                        streamKey?.let { listOf(it) },
                        dataSourceFactory,
                    ) { helper ->
                        manifestFormat = getFormatFromOffThreadHelper(helper)
                    }
                    manifestFormat
                }

            SourceType.Smooth -> getManifestFormat(loadSmoothManifest(sourceConfig, dataSourceFactory))
            else -> null
        }

    /**
     * Without a key, only period 0 is searched, so DRM info that appears only in later periods is
     * not found.
     */
    private fun createDashFormat(
        dashManifest: DashManifest,
        streamKey: StreamKey?,
        dataSourceFactory: DataSource.Factory,
    ): Format? =
        if (streamKey != null) {
            createDashSampleFormat(dashManifest, streamKey, dataSourceFactory)
        } else {
            DashUtil.loadFormatWithDrmInitData(
                dataSourceFactory.createDataSource(),
                dashManifest.getPeriod(0),
            )
        }

    /**
     * Loads the representation's sample format from its media and merges in the manifest's format
     * info.
     */
    private fun createDashSampleFormat(
        dashManifest: DashManifest,
        streamKey: StreamKey,
        dataSourceFactory: DataSource.Factory,
    ): Format {
        val adaptationSetType = dashManifest.getAdaptationSetType(streamKey)
        val representation = dashManifest.findRepresentation(streamKey)
        val sampleFormat =
            DashUtil.loadSampleFormat(
                dataSourceFactory.createDataSource(),
                adaptationSetType,
                representation,
                0,
            )
        // If no sample format could be loaded, the representation's manifest format is returned as
        // it is.
        return sampleFormat?.withManifestFormatInfo(representation.format) ?: representation.format
    }
}
