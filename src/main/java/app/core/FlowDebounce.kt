package app.core

/**
 * Default window of 800 for callers that pass no duration.
 */
fun DebouncerFactory.build(duration: Long = 800L): ButtonState = DebouncedClickHandler(duration)

/**
 * Drops events that come less than [minIntervalMillis] after the last accepted one. The time is
 * read again after the action, so a slow action delays the next window.
 */
class DebounceFlow<T>(@JvmField val minIntervalMillis: Long) {
    @JvmField
    var lastEventMillis: Long = 0L

    fun emit(event: T, action: (T) -> Unit) {
        if (System.currentTimeMillis() - lastEventMillis >= minIntervalMillis) {
            action(event)
            lastEventMillis = System.currentTimeMillis()
        }
    }

    fun processEvent(action: () -> Unit) {
        if (System.currentTimeMillis() - lastEventMillis >= minIntervalMillis) {
            action()
            lastEventMillis = System.currentTimeMillis()
        }
    }
}

/** Builds the debouncers the composables remember. */
object FlowDebounce {
    fun <T> build(minIntervalMillis: Long = 800L): DebounceFlow<T> = DebounceFlow(minIntervalMillis)

    @JvmName("buildUnit")
    fun build(minIntervalMillis: Long): DebounceFlow<Unit> = DebounceFlow(minIntervalMillis)
}
