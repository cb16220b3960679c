package app.player.ui

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import app.startup.StartUpViewModel
import kotlinx.coroutines.channels.SendChannel

/**
 * Consumer whose behaviour is selected by [kind]; [target] is the object the
 * received value is forwarded to.
 */
@Suppress("UNCHECKED_CAST")
class ForwardingConsumer(val target: Any?, val kind: Int) : Consumer<Any?> {
    /**
     * Each kind expects its own target and value types. A mismatch fails with ClassCastException
     * at the cast.
     */
    override fun accept(value: Any?) {
        when (kind) {
            2 -> {
                // trySend does not suspend. If the channel is full or closed, this info is dropped
                // and the result is ignored.
                val info = value as WindowLayoutInfo
                (target as SendChannel<WindowLayoutInfo>).trySend(info)
            }
            else -> {
                // Every kind but 2 lands here (kinds 0, 1, 3 and 4 are in ForwardingConsumerLibraryCases.kt).
                val intent = value as Intent
                (target as StartUpViewModel).onNewIntent(intent)
            }
        }
    }
}
