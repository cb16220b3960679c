/*
 * Extends the media3 requirements watcher so that repeated start and stop calls are harmless. A
 * flag guarded by a lock lets only the first start register with the superclass, and only a stop
 * after a start unregister.
 */
package com.bitmovin.player.core.download3

import android.content.Context
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher

internal class RequirementsScheduler(
    context: Context,
    listener: RequirementsWatcher.Listener,
    requirements: Requirements,
) : RequirementsWatcher(context, listener, requirements) {

    private val lock = Any()

    private var isStarted = false

    override fun start(): Int {
        synchronized(lock) {
            // Already started: only report the requirements that are currently not met.
            if(isStarted) {
                return requirements.getNotMetRequirements(context)
            } else {
                isStarted = true
            }
        }
        return super.start()
    }

    override fun stop() {
        synchronized(lock) {
            // A stop without a preceding start returns here without calling the superclass, so
            // extra stop calls do nothing.
            if (!isStarted) return
            isStarted = false
        }
        super.stop()
    }
}
