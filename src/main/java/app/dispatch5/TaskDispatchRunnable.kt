package app.dispatch5

import android.os.HandlerThread

// Runs one of several deferred actions on [target], chosen by [kind].
class TaskDispatchRunnable(val target: Any, val kind: Int) : Runnable {
    /**
     * target must match the type that kind expects, or the cast throws.
     */
    override fun run() {
        when (kind) {
            28 -> (target as HandlerThread).quit()
            else -> throw IllegalArgumentException("Unknown case $kind") } }
}
