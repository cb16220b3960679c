package app.screens

import kotlinx.coroutines.flow.MutableStateFlow
import Oi.L_2
import androidx.compose.foundation.ScrollState
import android.app.Activity
import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.webkit.WebView
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment
import com.bitmovin.media3.common.d0_2
import com.bitmovin.media3.exoplayer.S0_2
import com.bitmovin.player.core.L.j_2
import com.bitmovin.player.core.ads2.h0_2
import com.bitmovin.player.core.playback.F_2
import app.alarm.Navigator
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrj.alarm.AlarmDay
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import fr.zenrevan.nrjnetwork.model.WebViewAuth
import app.alarm2.AlarmViewModel
import app.download.EpisodeDownloadTask
import app.download.MixtapeDownloadTask
import java.io.IOException
import java.util.Objects
import app.library.LoginCallback
import androidx.navigation.NavController
import k2.t0_2
import kotlin.jvm.internal.V_2
import kotlin.jvm.internal.Z_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.main.MainViewModel
import okhttp3.internal.platform.Platform
import app.lambdas.K0
import app.lambdas.P0_2
import app.lambdas.Q0_2
import app.lambdas.Y0_2
import app.lambdas.o2_2
import app.lambdas.z0_2
import app.cast2.SessionController
import app.popup.AppDialog
import t0.C0_2
import t0.X1_2
import app.timer.TimerViewModel
import androidx.navigation.NavBackStackEntry

/**
 * Dispatches on caseId and casts first and second to the types that case expects. A mismatched
 * pair throws ClassCastException only when invoked.
 */
class SwitchAction(val caseId: Int, val first: Any?, val second: Any?) : Function0<Any?> {

    /**
     * Always builds case 20 with state and fragment; entry and navigator are not kept.
     */
    constructor(
        entry: NavBackStackEntry,
        state: t0_2,
        navigator: androidx.navigation.fragment.b_2,
        fragment: Fragment
    ) : this(20, state, fragment)

    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val f = ((first as ScrollState).a as X1_2).intValue.let {
                    // Values up to 90 map to a fraction and set the flag, for example 45 gives
                    // 0.5. Above 90 the result is capped at 1.0 and the flag is left as it is.
                    if (it <= 90) {
                        (second as MutableState<Boolean>).value = true
                        it / 90.0f
                    } else 1.0f
                }

                return f
            }
            // Back walks the WebView history first and falls back to the navigator only when there
            // is none. A null navigator makes this a no-op.
            1 -> {
                (first as WebView).let { webView ->
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        (second as Navigator?)?.back()
                    }
                }

                return Unit
            }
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
            9 -> {
                (first as AlarmViewModel).tagNotificationPermissionAsked()
                (second as u9.c_2).launchPermissionRequest()

                return Unit
            }
            10 -> {
                (first as AlarmViewModel).toggleDay(second as AlarmDay)

                return Unit
            }
            11 -> {
                (second as Context).let {
                    WebViewActivity.launch(
                        first as Activity,
                        it.getString(fr.zenrevan.nrj.R.string.alarm_dimsum_title_black_weekend),
                        it.getString(fr.zenrevan.nrj.R.string.alarm_dimsum_subtitle_black_weekend),
                        WebViewAuth.None
                    )
                }

                return Unit
            }
            12 -> {
                (first as AlarmViewModel).openSettings(second as Context, "android.settings.APPLICATION_DETAILS_SETTINGS")

                return Unit
            }
            13 -> {
                // A fresh IO scope per call that is not stored, so the download job is not
                // cancelled with any caller lifecycle.
                val scope = CoroutineScope(Dispatchers.IO)
                (first as Mixtape).let {
                    scope.launch(
                        block = MixtapeDownloadTask(it, second as DownloadManager, null)
                                as suspend CoroutineScope.() -> Unit
                    )
                }

                return Unit
            }
            14 -> {
                val scope = CoroutineScope(Dispatchers.IO)
                (first as Episode).let {
                    scope.launch(
                        block = EpisodeDownloadTask(
                            null,
                            second as DownloadManager,
                            it
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }

                return Unit
            }
            // With a null activity no login is started.
            15 -> {
                (first as Activity?)?.let { activity ->
                    DalnoNo.handleLogin(
                        activity,
                        callback = LoginCallback(second as Navigator?, 0)
                    )
                }

                return Unit
            }
            16 -> return NavController.b_2.a(first as NavController.b_2, second as NavBackStackEntry)
            17 -> {
                (first as kl.m_2).let { thiz ->
                    second as kl.s_2

                    // Only IOException is caught. The stream is then closed with PROTOCOL_ERROR,
                    // and a failure while closing is ignored. Other exceptions propagate.
                    try {
                        thiz.i.onStream(second)
                    } catch (e: IOException) {
                        Platform.get()
                            .log("Http2Connection.Listener failure for " + thiz.k, 4, e)

                        try {
                            second.close(kl.c_2.PROTOCOL_ERROR, e)
                        } catch (unused: IOException) {
                        }
                    }
                }

                return Unit
            }
            18 -> {
                (first as kl.m_2).let { thiz ->
                    thiz.i.onSettings(thiz, ((second as Z_2).element as kl.x_2))
                }

                return Unit
            }
            19 -> {
                (first as m2.p_2).popBackStack(second as NavBackStackEntry, false)

                return Unit
            }
            20 -> {
                (first as t0_2).let {
                    val tValue = (it.f.h as MutableStateFlow).value as Iterable<NavBackStackEntry>

                    // Every entry is marked transition complete whether or not the level check
                    // passes.
                    tValue.forEach { entry1 ->
                        if (androidx.navigation.fragment.b_2.d(2)) {
                            Objects.toString(entry1)
                            Objects.toString(second as Fragment?)
                        }

                        it.markTransitionComplete(entry1)
                    }
                }

                return Unit
            }
            21 -> {
                (second as PodcastDetail).let { podcast ->
                    (first as MainViewModel).showDialog(AppDialog.Podcast(podcast.id))
                }

                return Unit
            }
            22 -> return P0_2(first as Q0_2, second as Function1<Q0_2, Boolean>)
            23 -> {
                // Returns true whether or not the Closed change is confirmed. The hide coroutine
                // starts only when it is accepted.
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
                    // Same pattern as case 23: it always returns true, and the close coroutine
                    // runs only when the check accepts Closed.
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
                    // Only a value different from the current one schedules an update and an
                    // invalidate, so an equal value causes no redraw.
                    if ((first as o2_2) != it.a) {
                        L_2.h1(it.b, F_2(first, 14))
                        it.c?.invalidate()
                    }
                }

                return Unit
            }
            26 -> {
                (first as TimerViewModel).resetTimer()
                (second as MainViewModel).cancelAction()

                return Unit
            }
            27 -> {
                (first as Function1<String, Unit>).invoke(second as String)

                return Unit
            }
            else -> {
                // Case 28 is handled here. Any other unmatched caseId is treated as the composer
                // case.
                if (caseId == 28) {
                    (first as SessionController).endSession()
                    (second as MainViewModel).hideDialog()

                    return Unit
                }

                (second as C0_2).let {
                    (first as ComposerImpl).m(it.a, it.g, it.b, true)

                    return Unit
                }
            }
        }
    }
}
