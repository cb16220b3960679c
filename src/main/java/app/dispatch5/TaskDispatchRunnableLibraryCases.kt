// Cases of TaskDispatchRunnable that nothing in the app constructs; they call library internals
// that have no public equivalent: media3's network type observer (kind 0), Airship's message center
// (1), the video SDK's media3 (2-16 and 19; 25-27 for its session controller and workers, built
// only by the left-out MultiTaskAdapter) and web UI (17), ExoPlayer's analytics collector (18),
// Material's keyboard helper (20), androidx.activity's deferred runner, task executor and
// fully-drawn reporter (21-23), androidx.core's activity recreator (24) and Firebase App Check's
// token refresher (the former else branch, built only by the left-out SwitchDelegate). The
// branches are moved here as they stood in TaskDispatchRunnable.run's `when (kind)`, with the
// imports only they used; the build skips this file (README's left-out list).
package app.dispatch5

import activity.ComponentTask
import activity.DeferredRunner
import activity.DrawnReportTracker
import android.app.Activity
import android.media.AudioManager
import android.media.MediaRouter2
import android.os.Build
import android.widget.EditText
import com.bitmovin.media3.exoplayer.Z0_2
import com.bitmovin.media3.exoplayer.a1_2
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.gms.internal.ads.ke0
import app.messagecenter2.SwitchDelegate
import forceupdate.TokenFetchRunner
import keyboard.KeyboardHelper
import app.mediasession.ControllerImpl
import mediasession.SessionTask
import mediasession.SessionWorker
import app.mediation.MediationBridge
import recreate.ActivityRecreateHelper
import recreate.RecreateLifecycleCallbacks
import screenlock.SortActionHandler

        when (kind) {
            // A null listener means nobody is notified.
            0 -> { val holder = target as NetworkStateHolder; (holder.listenerRef.get() as NetworkTypeListener?)?.onNetworkTypeChanged(holder.observer.networkType) }
            1 -> { val inboxOwner = target as com.urbanairship.messagecenter.d_2; inboxOwner.`updateInboxEnabledState$urbanairship_message_center_release`() }
            2 -> { val receiver = target as com.bitmovin.media3.exoplayer.c_2
                if (receiver.c.h) (receiver.a as com.bitmovin.media3.exoplayer.N_2).onAudioBecomingNoisy() }
            3 -> { val bridge = target as MediationBridge
                (bridge.owner as AudioManager?)?.unregisterAudioDeviceCallback(bridge.payload as com.bitmovin.media3.exoplayer.v_2) }
            4 -> { val routing = target as com.bitmovin.media3.exoplayer.y_2; val router = routing.h as MediaRouter2
                router.unregisterControllerCallback(routing.j); routing.j = null; routing.h.unregisterRouteCallback(routing.i) }
            5 -> { val player = target as com.bitmovin.media3.exoplayer.Q
                PlatformUtil.generateAudioSessionIdV21(player.j).let { player.M.setStateInBackground(it) } }
            6 -> { val handler = target as SortActionHandler; val session = handler.delegate as a1_2
                if (session.f != null) { val state = session.d as BackgroundStateHandler; state.setStateInBackground(session.b((state.get() as Z0_2).a)) } }
            7 -> com.bitmovin.media3.exoplayer.analytics.z_2.b(target as com.bitmovin.media3.exoplayer.analytics.z_2)
            8 -> { val reference = target as com.bitmovin.media3.exoplayer.drm.k_2
                // The j flag makes release happen at most once, however often this runs.
                if (!reference.j) { reference.i?.release(reference.h); reference.k.preacquiredSessionReferences.remove(reference); reference.j = true } }
            9 -> (target as com.bitmovin.media3.exoplayer.drm.f_2).release(null)
            10 -> (target as com.bitmovin.media3.exoplayer.hls.t_2).onPrepared()
            11 -> { val codec = target as com.bitmovin.media3.exoplayer.mediacodec.g_2
                // Skipped entirely while n is set. Otherwise m drops by one under the lock: 1
                // becomes 0 and a() runs; 0 becomes -1 and o is set instead.
                synchronized(codec.b) { if (!codec.n) { codec.m--; if (codec.m <= 0L) { if (codec.m < 0L) { synchronized(codec.b) { codec.o = IllegalStateException() } } else codec.a() } } } }
            12 -> (target as com.bitmovin.media3.exoplayer.offline.v_2).update()
            13 -> (target as com.bitmovin.media3.exoplayer.smoothstreaming.f_2).b()
            14 -> (target as com.bitmovin.media3.exoplayer.video.e_2).g.onFrameAvailableForRendering()
            15 -> (target as com.bitmovin.media3.exoplayer.video.v_2).q--
            16 -> com.bitmovin.player.core.cast.E_2.c(target as com.bitmovin.player.core.cast.E_2)
            17 -> com.bitmovin.player.ui.web.a.e_2.o(target as String)
            18 -> DefaultAnalyticsCollector.j0(target as DefaultAnalyticsCollector)
            19 -> SsMediaSource.a(target as SsMediaSource)
            20 -> KeyboardHelper.requestFocusAndShowKeyboard(target as EditText, false)
            // pending is cleared after running, so a repeat run does nothing until a new one is
            // set.
            21 -> { val runner = target as DeferredRunner; runner.pending?.run(); runner.pending = null }
            22 -> ComponentTask.execute(target as ComponentTask)
            // reportPosted is cleared first so a later report can be posted. The fully-drawn
            // callback fires only with no active work and no earlier report.
            23 -> { val tracker = target as DrawnReportTracker; synchronized(tracker.lock) { tracker.reportPosted = false; if (tracker.activeCount == 0 && !tracker.reported) { tracker.onFullyDrawn.invoke(); tracker.fullyDrawnReported() } } }
            24 -> { val act = target as Activity
                // A finishing activity is never recreated.
                if (!act.isFinishing) { val sdk = Build.VERSION.SDK_INT
                    // Reading a field loads the helper class before recreating.
                    if (sdk >= 28) { ActivityRecreateHelper.activityThreadClass; act.recreate() } else {
                        ActivityRecreateHelper.activityThreadClass
                        val relaunchNeeded = sdk == 26 || sdk == 27
                        val relaunch = ActivityRecreateHelper.relaunchMethod
                        // Recreation through the helper needs a stop method, and on SDK 26 or 27
                        // also the relaunch method; if either is missing, plain recreate runs
                        // instead.
                        val valid = (!relaunchNeeded || relaunch != null) && (ActivityRecreateHelper.stopMethodCompat != null || ActivityRecreateHelper.stopMethod != null)
                        var ok = false
                        if (valid) try {
                            val token = ActivityRecreateHelper.tokenField.get(act); val mainThread = ActivityRecreateHelper.mainThreadField.get(act)
                            if (token != null && mainThread != null) {
                                val app = act.application; val callbacks = RecreateLifecycleCallbacks(act)
                                // The callbacks are registered before recreating, so they see the
                                // new activity's lifecycle.
                                app.registerActivityLifecycleCallbacks(callbacks); ActivityRecreateHelper.mainHandler.post(ke0(9, callbacks, token))
                                try { if (relaunchNeeded) relaunch!!.invoke(mainThread, token, null, null, 0, false, null, null, false, false) else act.recreate() }
                                finally { ActivityRecreateHelper.mainHandler.post(ke0(10, app, callbacks)) }
                                ok = true } } catch (ignored: Throwable) {}
                        // Any failure above, or a null token or main thread, falls back to plain
                        // recreate.
                        if (!ok) act.recreate()
                    } } }
            25 -> (target as ControllerImpl).release()
            26 -> SessionTask.runTask(target as SessionTask)
            27 -> (target as SessionWorker).process()
            else -> {
                // Failures of the token task go to the runner; successes go to the owner.
                val runner = target as TokenFetchRunner; val owner = runner.owner; val token = owner.tokenSource.token
                val onSuccess = SwitchDelegate(owner, 9)
                val task = token.onSuccessTask(owner.executor, onSuccess)
                val onFailure = SwitchDelegate(runner, 10)
                task.addOnFailureListener(runner.executor, onFailure) } } }
