/*
 * Keeps one x_2 per absolute folder. When x_2.isCacheFolderLocked reports the folder unlocked, a
 * new x_2 is built and stored; otherwise the stored instance is returned. @Synchronized serializes
 * concurrent callers.
 */
package com.bitmovin.player.core.download2

import android.content.Context
import com.bitmovin.player.core.database.OfflineDatabaseHelper
import f7.v_2
import f7.x_2
import java.io.File

internal object SimpleCacheRegistry {
    private val caches = HashMap<File, x_2>()

    @Synchronized
    fun getOrCreateCache(simpleCacheFolder: File, context: Context): x_2 {
         if (!x_2.isCacheFolderLocked(simpleCacheFolder)) {
             caches[simpleCacheFolder.absoluteFile] =
                 x_2(
                     simpleCacheFolder,
                     v_2(0),
                     OfflineDatabaseHelper(context)
                 )
         }
        return caches.getValue(simpleCacheFolder.absoluteFile)
    }
}
