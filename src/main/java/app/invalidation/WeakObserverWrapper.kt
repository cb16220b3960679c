/*
 * Observer that watches the delegate's tables but holds the delegate only weakly, forwarding
 * invalidations while it is still reachable.
 */
package app.invalidation

import java.lang.ref.WeakReference

class WeakObserverWrapper(
    val tracker: InvalidationTracker,
    delegate: InvalidationTracker.Observer,
) : InvalidationTracker.Observer(delegate.tables) {
    val delegateRef = WeakReference(delegate)

    override fun onInvalidated(tables: Set<String>) {
        val delegate = delegateRef.get()
        // Once the delegate has been collected, the wrapper removes itself from the tracker on the
        // next invalidation.
        if (delegate == null) {
            tracker.removeObserver(this)
            return
        }
        delegate.onInvalidated(tables)
    }
}
