/*
 * Hands its base c_2 a cache data source factory built from the upstream factory, the cache and
 * offlineContent's resource identifier callback. Requests with the WebVTT text MIME type get a
 * ThumbnailDownloadTask built from the request URI, the VTT file from getThumbVttFile for this
 * content, and that cache factory; every other request goes to the base createDownloader.
 */
package com.bitmovin.player.core.offline4

import com.bitmovin.media3.datasource.h_2
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.media3.exoplayer.offline.c_2
import com.bitmovin.media3.exoplayer.offline.y_2
import com.bitmovin.player.core.datasource.createCacheDataSourceFactory
import com.bitmovin.player.core.download.ThumbnailDownloadTask
import com.bitmovin.player.core.offline5.getThumbVttFile
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.offline.OfflineContent
import java.util.concurrent.Executor

internal class WebVttAwareDownloaderFactory(
    private val offlineContent: OfflineContent,
    cache: f7.c_2,
    upstreamDataSourceFactory: h_2,
    executor: Executor
) : c_2(
    createCacheDataSourceFactory(
        upstreamDataSourceFactory,
        cache,
        offlineContent.resourceIdentifierCallback,
        false
    ), executor
) {
    override fun createDownloader(request: DownloadRequest): y_2 {
        // The check is plain string equality, so a null MIME type, or one that differs in case or
        // parameters, goes to the base factory.
        if (request.mimeType == ManifestMimeType.TextMimeType.WebVtt.mimeType) {
            return ThumbnailDownloadTask(
                uri = request.uri,
                vttFile = getThumbVttFile(offlineContent),
                dataSourceFactory = cacheDataSourceFactory
            )
        }
        return super.createDownloader(request)
    }
}
