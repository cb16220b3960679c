/*
 * Removes the given observer from the owner's lifecycle when the Compose effect that registered it
 * is disposed.
 */
package app.player.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposableEffect(private val lifecycleOwner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    public override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
