// The cases of ActionCallback's `when (kind)` that nothing in the app constructs and that call
// library internals (the video SDK's obfuscated classes, navigation's and Material's internal
// states) with no public equivalent: moved here as they stand, out of the build (README).
package ui.controls

import com.bitmovin.player.core.L.j_2
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.lambdas.J0
import app.lambdas.P0_2
import app.lambdas.Q0_2
import app.lambdas.w_2
import app.lambdas.y0_2

/** ActionCallback.invoke's cases 1-4, 6 and else, as they stood in its `when (kind)`. */
fun ActionCallback.libraryCases(): Any? {
        when (kind) {
            1 -> return j_2.Q(owner as j_2, flag, argument as List<*>)
            2 -> return j_2.M(owner as j_2, argument as Set<*>, flag)
            3 -> return NavController.b_2.b(owner as NavController.b_2, argument as NavBackStackEntry, flag)
            4 -> {
                (owner as kl.m_2.d_2).applyAndAckSettings(flag, argument as kl.x_2)
                return Unit
            }
            6 -> {
                // Launches only when flag is set and the state accepts the change to Closed.
                if (flag) {
                    val state = owner as w_2
                    if (state.`confirmStateChange$material`(q0.x_2.Closed)) {
                        (argument as CoroutineScope).launch(block = y0_2(state, null) as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }
            else -> {
                if (flag) {
                    val state = owner as P0_2
                    if (state.a.d.invoke(Q0_2.Closed) as Boolean) {
                        (argument as CoroutineScope).launch(block = J0(state, null) as suspend CoroutineScope.() -> Unit)
                    }
                }
                return Unit
            }
        }
}
