/*
 * Wraps many unrelated one-shot actions in a single Runnable: the type picks a case, and target
 * and argument are cast to whatever that case expects. The cases cover media controller layout and
 * connection steps, session play and media button handling, controller registration and removal,
 * App Check token storage, WebView loading, font, constraint and audio callbacks, consent-view
 * bindings, serial task scheduling and one-time provider installation. The casts are unchecked, so
 * a type paired with the wrong target or argument throws ClassCastException when run() executes.
 * Any type outside 0 to 28 falls to the provider case. Some cases assert the controller's
 * application looper, so they must be posted to that handler.
 */
package app.mediasession

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioEventDispatcher
import app.audio.AudioTrackConfig
import app.constraints.ConstraintObserver
import app.constraints.listeners.ConstraintChangeListener
import app.constraints.trackers.StateTracker
import app.dispatch5.Assertions
import app.dispatch5.Logger
import app.dispatch5.Util
import app.executor.SerialTaskExecutor
import app.layout.model.PageContent
import app.sessionmanager.RemoteUser
import app.updates.LayoutUpdate
import app.web.WebContentView
import com.bitmovin.media3.session.legacy.MediaSessionCompat
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck
import com.google.firebase.components.OptionalProvider
import com.google.firebase.inject.Provider
import io.didomi.sdk.d7_2
import io.didomi.sdk.eg_2
import io.didomi.sdk.events.Event
import io.didomi.sdk.fj_2
import io.didomi.sdk.gk_2
import io.didomi.sdk.kh_2
import io.didomi.sdk.km
import io.didomi.sdk.nk_2
import io.didomi.sdk.p3_2
import io.didomi.sdk.pf_2
import io.didomi.sdk.sf_2
import io.didomi.sdk.t6_2
import io.didomi.sdk.ti_2
import io.didomi.sdk.zf_2
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

/**
 * Runs one of several small tasks, selected by [type], on [target] with [argument].
 */
class DispatchRunnable(val type: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val controller = (target as com.bitmovin.media3.session.a_2).b
                // Throws unless this runs on the controller's application looper.
                Assertions.checkState(Looper.myLooper() == controller.applicationHandler.looper)
                val update = argument as LayoutUpdate
                val buttons = update.buttons as ImmutableList<CommandButton>
                val listener = controller.listener
                // Both listener callbacks receive the same button list, custom layout first and
                // media button preferences second.
                listener.onSetCustomLayout(controller, buttons)
                listener.onMediaButtonPreferencesChanged(controller, update.buttons as ImmutableList<CommandButton>)
            }
            1 -> {
                val legacyImpl = target as com.bitmovin.media3.session.a_2
                // The new controller is stored in j before callback e is registered on the
                // application handler, so callbacks are delivered on that looper.
                val controllerCompat = com.bitmovin.media3.session.legacy.Q(legacyImpl.a, argument as MediaSessionCompat.Token)
                legacyImpl.j = controllerCompat
                val handler = legacyImpl.b.applicationHandler
                controllerCompat.registerCallback(legacyImpl.e, handler)
            }
            2 -> {
                val holder = target as ControllerHolder
                // A released holder is skipped, so the listener never runs against it.
                if (!holder.released) {
                    (argument as ConnectionListener).runOnHolder(holder)
                }
            }
            3 -> {
                (target as SessionImpl).setPlayer(null, argument as PlaylistHandler)
            }
            4 -> {
                // Completes the future with the play outcome, which releases anyone waiting on it.
                val played = (target as SessionImpl).handlePlayRequest()
                (argument as SettableFuture<Boolean>).set(played)
            }
            5 -> {
                // future.get() blocks until the future completes. A cancelled command maps to
                // result code 1; an execution failure or an interruption maps to -1.
                val future = target as ListenableFuture<SessionResult>
                var result: SessionResult
                try {
                    result = future.get()
                    // A null result is not caught by the handlers below, so it propagates out of
                    // run().
                    Assertions.checkNotNull(result, "SessionResult must not be null")
                } catch (e1: CancellationException) {
                    Logger.w("MediaSessionLegacyStub", "Custom command cancelled", e1)
                    result = SessionResult(1)
                } catch (e1: ExecutionException) {
                    Logger.w("MediaSessionLegacyStub", "Custom command failed", e1)
                    result = SessionResult(-1)
                } catch (e1: InterruptedException) {
                    Logger.w("MediaSessionLegacyStub", "Custom command failed", e1)
                    result = SessionResult(-1)
                }
                (argument as ResultReceiver).send(result.resultCode, result.extras)
            }
            6 -> {
                SessionService.SERVICE_INTERFACE
                val session = target as SessionImpl
                var controller = session.getMediaButtonControllerInfo()
                val intent = argument as Intent
                // When the session has no media button controller, a SessionInfo is built from the
                // intent component's package name, or from the fixed service name if the intent
                // has no component. Its pid and uid are both -1.
                if (controller == null) {
                    val componentName = intent.component
                    val packageName = if (componentName != null) {
                        componentName.packageName
                    } else {
                        "com.bitmovin.media3.session.MediaSessionService"
                    }
                    controller = SessionInfo(RemoteUser(packageName, -1, -1), 1008000300, 7, false, null, Bundle.EMPTY, 0)
                }
                // An unhandled intent is only logged and then dropped.
                if (!session.onMediaButtonEvent(controller, intent)) {
                    Logger.d("MSessionService", "Ignored unrecognized media button intent.")
                }
            }
            7 -> {
                SessionService.SERVICE_INTERFACE
                val service = target as SessionService
                val record = argument as ControllerRecord
                // Makes the record the owner of the entry that the service keeps for it.
                service.getEntry(record).owner = record
            }
            8 -> {
                (target as SessionStubLegacy).connectedControllersManager.handleController(argument as SessionInfo)
            }
            9 -> {
                val stub = target as SessionStubLegacy
                val binder = (argument as ControllerCallbackBinder).asBinder()
                val manager = stub.connectedControllersManager
                // Only binders the manager already knows are removed; unknown ones are ignored.
                val controller = manager.getController(binder)
                if (controller != null) {
                    manager.removeController(controller)
                }
            }
            10 -> {
                val appCheck = target as DefaultFirebaseAppCheck
                // Field n is replaced only when a stored token exists, but the task completes with
                // null either way, so waiters always proceed.
                val token = appCheck.e.retrieveAppCheckToken()
                if (token != null) {
                    appCheck.n = token
                }
                (argument as TaskCompletionSource<Any?>).setResult(null)
            }
            // Persists the argument token through the same store that case 10 reads from.
            11 -> {
                (target as DefaultFirebaseAppCheck).e.saveAppCheckToken(argument as AppCheckToken)
            }
            12 -> {
                val reference = target as WeakReference<WebView>
                val page = argument as WebContentView
                // The WebView is held weakly, so the URL loads only if the view is still alive.
                val view = reference.get()
                if (view != null) {
                    view.loadUrl((page.model.content as PageContent).url)
                }
            }
            13 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            }
            14 -> {
                for (observer in target as List<ConstraintObserver>) {
                    // The tracker state is re-read for each observer, so every observer gets the
                    // value current at its own turn.
                    val state = (argument as StateTracker).currentState
                    (observer as ConstraintChangeListener).onConstraintChanged(state)
                }
            }
            15 -> {
                val dispatcher = target as AudioEventDispatcher
                val sdkInt = Util.SDK_INT
                // Forwards the released decoder's name to the dispatcher's listener.
                dispatcher.listener.onAudioDecoderReleased(argument as String)
            }
            16 -> {
                val config = argument as AudioTrackConfig
                (target as com.google.android.gms.common.internal.M_2).onAudioTrackReleased(config)
            }
            17 -> {
                d7_2.b(target as d7_2, argument as Event)
            }
            18 -> {
                val value = argument as String
                eg_2.d(target as t6_2, value)
            }
            19 -> {
                val fjView = argument as fj_2
                fj_2.s(target as RecyclerView, fjView)
            }
            20 -> {
                gk_2.t(target as RecyclerView, argument as gk_2)
            }
            21 -> {
                val khView = argument as kh_2
                kh_2.t(target as RecyclerView, khView)
            }
            22 -> {
                km.d(target as View, argument as io.didomi.sdk.a_2)
            }
            23 -> {
                nk_2.b(target as TextView, argument as GradientDrawable)
            }
            24 -> {
                val pfView = argument as pf_2
                pf_2.s(target as RecyclerView, pfView)
            }
            25 -> {
                val sfView = argument as sf_2
                sf_2.s(target as RecyclerView, sfView)
            }
            26 -> {
                ti_2.s(target as View, argument as p3_2)
            }
            27 -> {
                zf_2.s(target as RecyclerView, argument as zf_2)
            }
            28 -> {
                val task = argument as Runnable
                val executor = target as SerialTaskExecutor
                // The finally block makes sure scheduleNext runs even when the task throws, so
                // later queued tasks still start.
                try {
                    task.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            else -> {
                val provider = target as OptionalProvider<Any?>
                val newProvider = argument as Provider<Any?>
                // provide() may succeed only while b still holds the sentinel d. A second call
                // throws.
                if (provider.b !== OptionalProvider.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The handler swap and the provider assignment happen together under the
                // provider's lock. The old handler is invoked after the lock is released.
                val handler = synchronized(provider) {
                    val previousHandler = provider.a
                    provider.a = null
                    provider.b = newProvider
                    previousHandler
                }
                handler.handle(newProvider)
            }
        }
    }
}
