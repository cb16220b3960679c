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
            0 -> {
                val info = value as e1.t0_2
                val newConfig = info.newConfig
                val state = WindowModeState(info.a, newConfig)
                (target as MutableState<WindowModeState>).value = state
            }
            1 -> {
                val mode = value as Ye.g_2
                val holder = target as N0.j_2
                // Any ordinal other than 0, 1 or 2 leaves the holder unchanged.
                when (mode.ordinal) {
                    1 -> holder.set(b3.z_2(0))
                    2 -> holder.set(b3.y_2())
                    0 -> holder.set(b3.A_2())
                }
            }
            2 -> {
                // trySend does not suspend. If the channel is full or closed, this info is dropped
                // and the result is ignored.
                val info = value as WindowLayoutInfo
                (target as SendChannel<WindowLayoutInfo>).trySend(info)
            }
            3 -> {
                val permission = value as jf.b_2
                val pushManager = target as com.urbanairship.push.a_2
                // Every other permission value is ignored.
                if (permission == jf.b_2.DISPLAY_NOTIFICATIONS) {
                    pushManager.g.enable(com.urbanairship.d_2.b_2.PUSH)
                    pushManager.e.put("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", true)
                    pushManager.i.c(2)
                    pushManager.updateStatusObserver()
                }
            }
            4 -> {
                // The cast only checks the value's type. A null target runs nothing.
                value as jf.g_2
                (target as g1.g_2?)?.run()
            }
            else -> {
                // Every kind outside 0 to 4 lands here.
                val intent = value as Intent
                (target as StartUpViewModel).onNewIntent(intent)
            }
        }
    }
}
