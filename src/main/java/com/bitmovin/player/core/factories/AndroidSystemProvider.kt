/*
 * Gives access to Android system objects from a Context: the main looper, handlers, a private
 * SharedPreferences store and the asset manager.
 */
package com.bitmovin.player.core.factories

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper

internal class AndroidSystemProvider {
    fun getMainLooper2(context: Context): Looper = context.mainLooper
    fun createHandler(looper: Looper) = Handler(looper)
    /**
     * The fixed name and MODE_PRIVATE mean every call within the app opens the same preferences
     * store.
     */
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("026433e40b436a8d1b14695e0579aa1b", Context.MODE_PRIVATE)
    fun getAssetManager(context: Context): AssetManager = context.assets
}
