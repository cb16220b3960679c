/*
 * Holds the window's root surface in a SurfaceSyncGroup until markSyncReady is called.
 * attachSyncGroup posts the group's creation to the main handler, and markSyncReady releases the
 * group and drops it. If markSyncReady runs before the posted work, it does nothing. A window that
 * is not yet attached leaves no group.
 */
package com.bitmovin.player.ui.web.bridge

import android.os.Build
import android.os.Handler
import android.view.SurfaceControl
import android.view.SurfaceView
import android.window.SurfaceSyncGroup
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
internal class SurfaceSyncer {

    private var syncGroup: SurfaceSyncGroup? = null

    fun attachSyncGroup(mainLooperHandler: Handler, surfaceView: SurfaceView, invalidate: () -> Unit) {
        // Posted rather than run inline, so the group is created on the handler's thread and only
        // after calls already in the queue.
        mainLooperHandler.post { addToSyncGroup(surfaceView, invalidate) }
    }

    fun markSyncReady() {
        // A no-op when no group was created, for example when the surface had no root surface
        // control.
        syncGroup?.markSyncReady()
        // Cleared so a second call cannot mark the same group twice.
        syncGroup = null
    }

    private fun addToSyncGroup(surfaceView: SurfaceView, invalidate: () -> Unit) {
        // Not attached to a window yet, nothing to synchronize
        surfaceView.rootSurfaceControl?.let {
            syncGroup = SurfaceSyncGroup("PlayerViewSurfaceSync")
            val added = syncGroup?.add(it) {}
            // Throws IllegalStateException if the root surface could not be added to the new
            // group.
            check(added == true)
            // invalidate is triggered before the empty transaction is attached to the next draw,
            // so that draw is the one the group waits for.
            invalidate()
            it.applyTransactionOnDraw(SurfaceControl.Transaction())
        }
    }
}
