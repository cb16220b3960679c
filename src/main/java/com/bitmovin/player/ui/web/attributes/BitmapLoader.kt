/*
 * Loads a Bitmap on Dispatchers.Default, from a network URL or otherwise from an asset path. The
 * result is null for an empty url, for any exception while opening or decoding, or when
 * BitmapFactory cannot decode the data.
 */
package com.bitmovin.player.ui.web.attributes

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.URLUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.net.URL

internal suspend fun loadBitmap(assetManager: AssetManager, url: String): Bitmap? = withContext(Dispatchers.Default) {
    // Throws CancellationException before any I/O if the caller was cancelled; it sits outside the
    // try, so the catch below does not swallow it.
    ensureActive()
    if (url.isEmpty()) {
        return@withContext null
    }
    var inputStream: InputStream? = null
    return@withContext try {
        // Only network URLs are opened over the network; any other string, such as
        // "images/logo.png", is treated as a path inside the app's assets.
        if (URLUtil.isNetworkUrl(url)) {
            inputStream = URL(url).openConnection().getInputStream()
            BitmapFactory.decodeStream(inputStream)
        } else {
            inputStream = assetManager.open(url)
            BitmapFactory.decodeStream(inputStream)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    } finally {
        // Closes whichever stream was opened; it stays null if opening itself failed.
        inputStream?.close()
    }
}
