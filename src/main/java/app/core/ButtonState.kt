package app.core

/**
 * A click debouncer: a click runs only once [DebouncedClickHandler.interval] ms have passed since
 * the last accepted one. Built by `ButtonState.build()` and remembered by the composable that
 * owns the clicks.
 */
interface ButtonState {
    fun processClick(onClick: (() -> Unit)?)

    companion object : DebouncerFactory
}

/** Receiver of `build()` (see FlowDebounce.kt). */
interface DebouncerFactory

/**
 * The debouncer itself. The time is read again after the callback, so a slow callback delays
 * the next window; a dropped click leaves the time as it was.
 */
class DebouncedClickHandler(@JvmField val interval: Long) : ButtonState {
    @JvmField
    var lastClickTime: Long = 0L

    override fun processClick(onClick: (() -> Unit)?) {
        if (System.currentTimeMillis() - lastClickTime >= interval) {
            onClick?.invoke()
            lastClickTime = System.currentTimeMillis()
        }
    }
}
