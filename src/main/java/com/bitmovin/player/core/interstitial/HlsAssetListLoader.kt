/*
 * Fetches an HLS interstitial asset list from a URL and turns it into an AssetListResult. One data
 * source factory is built at construction with the asset-list request type and an
 * HttpURLConnection engine. Each load opens a fresh data source from it, reads the whole body and
 * decodes it into an InterstitialAssetList. Fetch and decode failures become error results rather
 * than throws, while coroutine cancellation still propagates. Warnings raised by the data source
 * are emitted as player warning events.
 */
package com.bitmovin.player.core.interstitial

import com.bitmovin.media3.datasource.DataSourceUtil
import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.NetworkEngine
import com.bitmovin.player.core.datasource.createPlayerEmitter
import com.bitmovin.player.core.deficiency.ErrorCategory
import com.bitmovin.player.core.dispatch.DispatcherProvider2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.interstitial.AssetListResult.Error as AssetListError
import com.bitmovin.player.core.interstitial.AssetListResult.Success as AssetListSuccess
import com.bitmovin.player.core.interstitial2.InterstitialAssetList
import com.bitmovin.player.core.network2.NetworkDataSourceProvider
import com.bitmovin.player.core.util.toUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.CancellationException

internal class HlsAssetListLoader(
    dataSourceFactoryProvider: NetworkDataSourceProvider,
    private val eventEmitter: PlayerEventSource,
) : AssetListLoader {

    /**
     * Built once and shared by every load. The warning callback and player emitter route
     * data-source events to this loader's event source.
     */
    private val dataSourceFactory = dataSourceFactoryProvider.createDataSource(
        HttpRequestType.HlsInterstitialsAssetList,
        NetworkEngine.HttpURLConnection(),
        ::emitWarning,
        createPlayerEmitter(eventEmitter),
    )

    override suspend fun loadAssetList(url: String): AssetListResult {
        // Opening and reading block, so they run on Dispatchers.IO rather than the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            val dataSpec = DataSpec(url.toUri())
            // A new data source is made for each call and closed in finally, on success and on
            // failure alike.
            val dataSource = dataSourceFactory.createDataSource()
            try {
                dataSource.open(dataSpec)
                val data = DataSourceUtil.readToEnd(dataSource)
                // String(ByteArray) decodes the body as UTF-8 before parsing.
                decodeAssetList(String(data))
            } catch (exception: IOException) {
                // Only an IOException maps to a network error. Other exceptions from open or read
                // reach the caller.
                AssetListError(InterstitialError.NetworkError)
            } finally {
                DataSourceUtil.closeQuietly(dataSource)
            }
        }
    }

    /**
     * Every warning uses the AdvertisingGeneral code with the given message, whatever the
     * category.
     */
    private fun emitWarning(category: ErrorCategory, message: String) {
        val warning = PlayerEvent.Warning(
            PlayerWarningCode.AdvertisingGeneral,
            message,
        )

        eventEmitter.emit(warning)
    }

    private fun decodeAssetList(content: String): AssetListResult =
        try {
            AssetListSuccess(
                DispatcherProvider2.INSTANCE.mainDispatcher().decodeFromString(InterstitialAssetList.serializer(), content),
            )
        } catch (exception: Exception) {
            // Rethrown so a cancelled coroutine stays cancelled instead of being reported as a
            // parse error.
            if (exception is CancellationException) throw exception
            AssetListError(InterstitialError.ParseError)
        }
}
