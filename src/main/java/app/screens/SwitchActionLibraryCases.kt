// cases of SwitchAction that nothing in the app constructs; they call the player SDK's, Navigation's,
// OkHttp's, Compose Material's and Compose runtime's internals that have no public equivalent
package app.screens

import Oi.L_2
import androidx.compose.runtime.ComposerImpl
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import androidx.navigation.NavController
import androidx.navigation.NavBackStackEntry
import com.bitmovin.media3.common.d0_2
import com.bitmovin.media3.exoplayer.S0_2
import com.bitmovin.player.core.L.j_2
import com.bitmovin.player.core.ads2.h0_2
import com.bitmovin.player.core.playback.F_2
import java.io.IOException
import kotlin.jvm.internal.V_2
import kotlin.jvm.internal.Z_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.internal.platform.Platform
import app.lambdas.K0
import app.lambdas.P0_2
import app.lambdas.Q0_2
import app.lambdas.Y0_2
import app.lambdas.o2_2
import app.lambdas.z0_2
import t0.C0_2

/**
 * Runs the case that caseId picks on the pair first and second, casting each value to the type
 * that case expects, so a value of any other type throws ClassCastException. Cases with nothing to
 * give back return Unit, and the two sheet cases return true.
 */
internal fun SwitchAction.invokeLibraryCase(): Any? {
        // Any caseId without a branch of its own, such as 1 or 9 to 15, falls to the last branch,
        // which expects a ComposerImpl as first and a C0_2 as second.
        when (caseId) {
            // Cases 2 through 7 pass both values straight to a static helper and return its
            // result.
            2 -> return j_2.j0(first as j_2, second as d0_2)
            3 -> return j_2.e0(first as j_2, second as TextureView)
            4 -> return j_2.i0(first as j_2, second as com.bitmovin.media3.exoplayer.video.w_2)
            5 -> return j_2.o0(first as j_2, second as S0_2)
            6 -> return j_2.O(first as j_2, second as Surface)
            7 -> return j_2.g0(first as j_2, second as SurfaceHolder)
            8 -> {
                val ref = second as V_2
                return com.bitmovin.player.core.c.n_2.b(first as h0_2, ref)
            }
            16 -> return NavController.b_2.a(first as NavController.b_2, second as NavBackStackEntry)
            17 -> {
                (first as kl.m_2).let { thiz ->
                    second as kl.s_2

                    try {
                        // An IOException from the listener is logged at level 4 and the stream is
                        // then closed with PROTOCOL_ERROR, so the exception never leaves this
                        // case.
                        thiz.i.onStream(second)
                    } catch (e: IOException) {
                        Platform.get()
                            .log("Http2Connection.Listener failure for " + thiz.k, 4, e)

                        try {
                            // An IOException thrown by the close itself is dropped, and nothing
                            // more is done with the stream.
                            second.close(kl.c_2.PROTOCOL_ERROR, e)
                        } catch (unused: IOException) {
                        }
                    }
                }

                return Unit
            }
            // The settings come from the element of the holder passed as second, and they go to
            // the listener together with the connection.
            18 -> {
                (first as kl.m_2).let { thiz ->
                    thiz.i.onSettings(thiz, ((second as Z_2).element as kl.x_2))
                }

                return Unit
            }
            22 -> return P0_2(first as Q0_2, second as Function1<Q0_2, Boolean>)
            23 -> {
                // The sheet state is asked whether it may move to Closed, and the coroutine is
                // launched in the scope only when it agrees. The case returns true either way.
                q0.x_2.Closed.let {
                    (first as q0.w_2).let { sheetState ->
                        if (sheetState.`confirmStateChange$material`(it)) {
                            (second as CoroutineScope).launch(
                                block = z0_2(sheetState, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                }

                return true
            }
            24 -> {
                (first as P0_2).let {
                    // This follows the same rule as case 23: the state's predicate is asked about
                    // Closed, and only a true answer launches the coroutine.
                    if (it.a.d.invoke(Q0_2.Closed) as Boolean) {
                        (second as CoroutineScope).launch(
                            block = K0(it, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }

                return true
            }
            25 -> {
                (second as Y0_2).let {
                    // Nothing happens when first equals the value already held. Otherwise the
                    // helper runs, and c is invalidated when present.
                    if ((first as o2_2) != it.a) {
                        L_2.h1(it.b, F_2(first, 14))
                        it.c?.invalidate()
                    }
                }

                return Unit
            }
            else -> {
                (second as C0_2).let {
                    (first as ComposerImpl).m(it.a, it.g, it.b, true)

                    return Unit
                }
            }
        }
}
