package fr.synonia.auth.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Image loader with an in-memory bitmap cache
 */
internal class ImageLoader(maxMemorySize: Int = DEFAULT_MAX_MEMORY_SIZE) {

    companion object {
        /**
         * Default maximum size of the cache
         */
        private const val DEFAULT_MAX_MEMORY_SIZE = 8 * 1024 * 1024
    }

    /**
     * The bitmaps kept in memory
     */
    private val cache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(maxMemorySize) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    /**
     * Open a stream with an url
     * @param url The url to the stream in question
     * @return The InputStream or null
     */
    private fun openStream(url: String): InputStream? {
        var `in`: InputStream? = null
        val u = URL(url)
        val conn = u.openConnection() as HttpURLConnection

        conn.requestMethod = "GET"
        conn.connect()

        val status = conn.responseCode
        // Any status other than 200 gives null, decodeStream then returns null, and the load is
        // reported as failed.
        if (status == HttpURLConnection.HTTP_OK) {
            `in` = conn.inputStream
        } else {
            conn.errorStream?.close()
            conn.disconnect()
        }
        return `in`
    }

    /**
     * Return the cached bitmap
     * @param filePath The file path
     * @return The bitmap or null
     */
    private fun getCachedBitmap(filePath: String): Bitmap? {
        return cache.get(filePath)
    }

    /**
     * Load an image
     * @param filePath The file path to load
     * @param listener The listener to notify if the load is succeeds or not
     */
    fun loadImage(filePath: String?, listener: SliceImageLoaderListener) {
        // A null path fails at once, on the caller's thread.
        if (filePath == null) {
            listener.onLoadFailed(filePath)
        } else {
            val cachedBitmap = getCachedBitmap(filePath)
            // A cache hit notifies synchronously, before loadImage returns.
            if (cachedBitmap != null) {
                listener.onLoadSucceeded(cachedBitmap)
            } else {
                // Download and decoding run on a background dispatcher in GlobalScope, which ties
                // the work to no screen lifecycle.
                GlobalScope.launch {
                    try {
                        val inputStream = openStream(filePath)
                        val bitmap = BitmapFactory.decodeStream(inputStream, null, null)
                        if (bitmap != null) {
                            // The path is the key. sizeOf counts each entry by its byte size, so
                            // the limit is a number of bytes, 8 * 1024 * 1024 by default.
                            cache.put(filePath, bitmap)
                            // Success is delivered on the main thread because listeners update
                            // views.
                            withContext(Dispatchers.Main) {
                                listener.onLoadSucceeded(bitmap)
                            }
                            inputStream?.close()
                            // This return skips the failure callback below, which runs for a null
                            // bitmap or any exception.
                            return@launch
                        }
                        inputStream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        listener.onLoadFailed(filePath)
                    }
                }
            }
        }
    }

    /**
     * Listener when the ImageLoader status change
     */
    interface SliceImageLoaderListener {
        /**
         * To notify that the image is loaded.
         * @param bitmap The bitmap loaded
         */
        fun onLoadSucceeded(bitmap: Bitmap)

        /**
         * To notify that the loading failed.
         * @param filePath in order to know what img failed
         */
        fun onLoadFailed(filePath: String?)
    }
}
