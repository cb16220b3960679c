/*
 * Loads a bitmap on an AsyncTask background thread, either from a network URL or from an app asset
 * path. It returns null when no path is given, when decoding fails or when any exception is
 * thrown.
 */
package com.bitmovin.player.core.image2

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.webkit.URLUtil
import java.net.HttpURLConnection
import java.net.URL

@Suppress("DEPRECATION")
abstract class AssetBitmapLoadTask(
    private val assetManager: AssetManager,
) : AsyncTask<String, Void, Bitmap>() {
    override fun doInBackground(vararg params: String?): Bitmap? {
        // Only the first parameter is used, and a null first parameter yields null.
        return params[0]?.run {
            try {
                if (URLUtil.isNetworkUrl(this)) {
                    val connection = URL(params[0]).openConnection()
                    // The finally block disconnects HTTP connections even when reading or decoding
                    // throws.
                    try {
                        connection.getInputStream().use { BitmapFactory.decodeStream(it) }
                    } finally {
                        (connection as? HttpURLConnection)?.disconnect()
                    }
                } else assetManager.open(params[0]!!).use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
