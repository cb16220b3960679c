/*
 * Runs tasks one at a time, in submission order, on the delegate; each is wrapped so its
 * completion schedules the next, and `current` is null only when idle.
 */
package app.invalidation

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(val delegate: Executor) : Executor {
    val queue = ArrayDeque<Runnable>()
    val lock = Any()
    var current: Runnable? = null

    override fun execute(command: Runnable) {
        synchronized(lock) { queue.offer(DispatchRunnable(0, command, this)); if (current == null) scheduleNext() }
    }

    fun scheduleNext() {
        synchronized(lock) { queue.poll().also { next -> current = next; if (next != null) delegate.execute(next) } }
    }
}
