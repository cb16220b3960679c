// The cases of ForwardingConsumer's `when (kind)` that nothing in the app constructs and that call
// library internals (AndroidX's and Airship's obfuscated classes, an activity's window-mode info)
// with no public equivalent: moved here as they stand, out of the build (README).
package app.player.ui

import androidx.compose.runtime.MutableState

/** ForwardingConsumer.accept's cases 0, 1, 3 and 4, as they stood in its `when (kind)`. */
@Suppress("UNCHECKED_CAST")
fun ForwardingConsumer.libraryCases(value: Any?) {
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
        }
}
