package app.tasks2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.car.app.IOnDoneCallback
import androidx.car.app.utils.RemoteUtils
import androidx.work.WorkerParameters
import app.airship.AirshipModule
import app.airship.ResultHolder
import app.analytics.Analytics
import app.analytics.Event
import app.analytics.EventData
import app.async.CompletionSource
import app.callbacks.TaggedCallback
import app.concurrent.FutureHolder
import app.dispatch5.Checks
import app.emoji.DefaultLoader
import app.func.ResultConsumer
import app.holders.ObjectHolder
import app.http.HttpCall
import app.http.HttpCallback
import app.http.HttpResponse
import app.jobrunner.JobTask
import app.jobs.JobResult
import app.jobs.JobSpec
import app.mediasession.ControllerImpl
import app.mediasession.ControllerRecord
import app.mediasession.CustomActionHandler
import app.mediasession.MediaButtonHandler
import app.mediasession.PlayerCommands
import app.mediasession.PlayerTask
import app.mediasession.SessionCommand
import app.mediasession.SessionImpl
import app.mediasession.SessionTask
import app.messaging.IntentHandlerService
import app.http.MediaNotificationCommand
import app.remoteconfig.ConfigEntryConsumer
import app.remoteconfig.store.ConfigContainer
import app.runnables.TaggedRunnable
import app.surface.SurfaceListener
import app.util.StringUtil
import app.web.JavaScriptSource
import app.webkit.WebViewFeatures
import app.webkit.WebViewGlue
import app.webkit.WebViewStartup
import app.webkit.startup.StartUpCallback
import app.webkit.startup.StartUpConfig
import app.work.StartStopToken
import app.work.WorkExecutionListener
import app.work.WorkLauncher
import app.work.WorkProcessor
import app.work.WorkRunner
import app.work.logging.WorkLogger
import app.work.model.WorkSpecIds
import com.bitmovin.media3.common.c1_2
import com.bitmovin.media3.exoplayer.n0_2
import com.bitmovin.media3.exoplayer.v0_2
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.core.cast.e_2
import com.bitmovin.player.core.source2.c0_2
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import com.urbanairship.UALog
import com.urbanairship.UAirship
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs one of several deferred tasks; [kind] selects the task, and [target], [payload]
 * and [extra] carry the objects it works on.
 */
class DispatchRunnable (
    val target: Any?,
    val kind: Int,
    val payload: Any?,
    val extra: Any?
) : Runnable {

    // The handler is not kept; only the controller, action name and extras are used.
    constructor(handler: CustomActionHandler?, controller: ControllerImpl?, customAction: String?, extras: Bundle?) :
        this(controller, 26, customAction, extras)

    /**
     * Picks one branch by kind and casts target, payload and extra to the types that branch needs,
     * so a mismatched argument fails with a ClassCastException when the task runs, not when it is
     * built. Kinds 0 through 28 have their own branches, and any other value, negative ones
     * included, falls to the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // Kind 0 needs target to be a DefaultLoader, payload the loader callback and extra the
            // ThreadPoolExecutor that the load runs on.
            0 -> {
                val callback = payload as MetadataLoaderCallback
                val threadPoolExecutor = extra as ThreadPoolExecutor
                val loader = target as DefaultLoader
                try {
                    val config = EmojiConfigFactory.create(loader.context)
                    // Throwing here, not returning, sends the missing-provider case through the
                    // catch below, so the callback still hears of the failure and the executor is
                    // shut down.
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    config.setLoadingExecutor(threadPoolExecutor)
                    // The loader gets the caller's callback wrapped together with the same
                    // executor, so later results go through the wrapper, not straight to the
                    // callback.
                    config.metadataLoader.load(ForwardingLoaderCallback(callback, threadPoolExecutor))
                } catch (e: Throwable) {
                    // Any Throwable, Errors included, is reported to the callback first, then
                    // shutdown stops the executor from taking new tasks while already queued ones
                    // still run.
                    callback.onFailed(e)
                    threadPoolExecutor.shutdown()
                }
            }
            // Kind 1 queues the event data, which may be null, with the priority read from the
            // Event held in extra.
            1 -> {
                val analytics = target as Analytics
                val eventData = payload as EventData?
                val event = extra as Event
                analytics.eventManager.addEvent(eventData, event.getPriority())
            }
            2 -> {
                val intent = payload as Intent?
                val completion = extra as CompletionSource
                // The finally block completes the CompletionSource with null even when
                // handleIntent throws, so anything waiting on it is released; the exception still
                // leaves run afterwards.
                val service = target as IntentHandlerService
                try {
                    service.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            // Kind 3 hands a key and a container, either of which may be null, to the consumer in
            // target.
            3 -> {
                (target as ConfigEntryConsumer).accept(payload as String?, extra as ConfigContainer?)
            }
            4 -> {
                // Kind 4 builds the JavaScript from the context held in extra and stores the text
                // in the holder in target.
                val javaScript = (payload as JavaScriptSource).getJavaScript(extra as Context?)
                (target as ResultHolder).setResult(javaScript)
            }
            5 -> {
                WebViewGlue.getWebViewClassLoader()
                val supportedByWebView = WebViewFeatures.ASYNC_WEBVIEW_STARTUP.isSupportedByWebView()
                val config = target as StartUpConfig
                val callback = payload as StartUpCallback?
                if (supportedByWebView) {
                    WebViewStartup.provider.startUpWebView(config, TaggedCallback(callback, 25))
                } else {
                    if (config.preloadUserAgent) {
                        // The default user agent is fetched only for the side effect of the call
                        // and its value is dropped; extra must be a Context only when
                        // preloadUserAgent is true.
                        WebSettings.getDefaultUserAgent((extra as Context).applicationContext)
                    }
                    val mainLooper = Looper.getMainLooper()
                    // Posting to the main looper means the callback runs later on the main thread,
                    // never inside this run call.
                    Handler(mainLooper).post(TaggedRunnable(callback, 23))
                }
            }
            6 -> {
                // Kind 6 blocks for up to 5000 ms waiting for the Airship instance, and a null
                // result sends the job back for a retry.
                val airship = UAirship.waitForTakeOff(5000L)
                val jobSpec = payload as JobSpec
                val resultConsumer = extra as ResultConsumer
                if (airship == null) {
                    UALog.e("UAirship not ready. Rescheduling job: %s", jobSpec)
                    resultConsumer.accept(JobResult.RETRY)
                } else {
                    val componentName = jobSpec.componentName
                    // The job names its component by class name.
                    var component: AirshipModule? = null
                    // A null or empty component name skips the search, which leaves component null
                    // and ends the job as SUCCESS below.
                    if (!StringUtil.isEmpty(componentName)) {
                        val iterator = airship.b.iterator()
                        while (iterator.hasNext()) {
                            val candidate = iterator.next() as AirshipModule
                            // The match is on the exact runtime class name, and the first module
                            // in iteration order that matches is used.
                            if (candidate.javaClass.name == componentName) {
                                component = candidate
                                break
                            }
                        }
                    }
                    if (component == null) {
                        UALog.e("Unavailable to find airship components for jobInfo: %s", jobSpec)
                        // A job whose component can't be found is reported as SUCCESS, not RETRY,
                        // so it is not scheduled again.
                        resultConsumer.accept(JobResult.SUCCESS)
                    } else {
                        // The job runs on the component's own executor, so run returns before the
                        // job finishes and the result reaches resultConsumer later.
                        component.executor.execute(JobTask(component, airship, jobSpec, resultConsumer, 1))
                    }
                }
            }
            7 -> {
                val callback = target as IOnDoneCallback?
                val callName = payload as String?
                val call = extra as androidx.car.app.utils.d_2
                try {
                    // Kind 7 sends the dispatch result to the host as a success under the given
                    // call name.
                    RemoteUtils.sendSuccessResponseToHost(callback, callName, call.dispatch())
                } catch (e: RuntimeException) {
                    // A RuntimeException is reported to the host as a failure and then rethrown
                    // wrapped, while the other caught exception type is only reported.
                    RemoteUtils.sendFailureResponseToHost(callback, callName, e)
                    throw RuntimeException(e)
                } catch (e: androidx.car.app.serialization.g_2) {
                    RemoteUtils.sendFailureResponseToHost(callback, callName, e)
                }
            }
            8 -> {
                // Kind 8 ends the view transition on the container for the payload view before it
                // calls completeEffect.
                val container = target as ViewGroup
                val effect = extra as androidx.fragment.app.e_2
                container.endViewTransition(payload as View?)
                effect.c.a_7.completeEffect(effect)
            }
            9 -> {
                val effect = extra as androidx.fragment.app.o_2
                androidx.fragment.app.F0_2.callSharedElementStartEnd(
                    (target as androidx.fragment.app.R0_2.c_2).c,
                    (payload as androidx.fragment.app.R0_2.c_2).c,
                    effect.o,
                    effect.n,
                    false
                )
            }
            10 -> {
                // Kind 10 checks for cancellation when the task runs, so a call canceled after the
                // response arrived still gets onFailure with an IOException("Canceled") and the
                // response is dropped.
                val call = (target as ObjectHolder).value as HttpCall
                val canceled = call.cancellation.isCanceled()
                val callback = payload as HttpCallback
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, extra as HttpResponse?)
                }
            }
            11 -> {
                // Kind 11 forwards the Throwable in extra, which may be null, as the failure of
                // the call held in target.
                val call = (target as ObjectHolder).value as HttpCall
                (payload as HttpCallback).onFailure(call, extra as Throwable?)
            }
            12 -> {
                val processor = target as WorkProcessor
                val futureHolder = payload as FutureHolder
                val runner = extra as WorkRunner
                // Kind 12 starts needsReschedule at true, so listeners are told to reschedule
                // unless the future yields a result.
                var needsReschedule = true
                try {
                    needsReschedule = futureHolder.future.get() as Boolean
                } catch (e: InterruptedException) {
                    // a failed wait keeps the default of true
                } catch (e: ExecutionException) {
                    // a failed wait keeps the default of true
                }
                // Holding the processor lock makes the runner lookup, cleanup and listener calls
                // one step for other code that takes the same lock.
                synchronized(processor.lock) {
                    val id = WorkSpecIds.generationalId(runner.workSpec)
                    val workSpecId = id.workSpecId
                    // The identity check cleans up only if this runner is still the one registered
                    // for the id, so a newer runner for the same work spec is left in place.
                    if (processor.findRunner(workSpecId) === runner) {
                        processor.cleanUpRunner(workSpecId)
                    }
                    WorkLogger.get()
                    // Every listener is called in list order, with the lock held, and gets the
                    // generational id and the reschedule flag.
                    for (listener in processor.executionListeners as ArrayList<WorkExecutionListener>) {
                        listener.onExecuted(id, needsReschedule)
                    }
                }
            }
            // Kind 13 starts work with a token and parameters, either of which may be null.
            13 -> {
                (target as WorkLauncher).processor.startWork(payload as StartStopToken?, extra as WorkerParameters.a_2?)
            }
            14 -> {
                (target as n0_2).c.updateMediaPeriodQueueInfo(
                    (payload as ImmutableList.Builder<com.bitmovin.media3.exoplayer.source.H_2>).build(),
                    extra as com.bitmovin.media3.exoplayer.source.H_2?
                )
            }
            15 -> {
                val collector = (target as v0_2).i.p as com.bitmovin.media3.exoplayer.analytics.a_2
                // The pair's first value is unboxed to Int, so it must not be null; its second
                // value and the exception may be null.
                val pair = payload as Pair<*, *>
                collector.onDrmSessionManagerError(
                    pair.first as Int,
                    pair.second as com.bitmovin.media3.exoplayer.source.H_2?,
                    extra as Exception?
                )
            }
            16 -> {
                val eventDispatcher = target as com.bitmovin.media3.exoplayer.drm.t_2
                // The window index and media period id are read from the dispatcher when the task
                // runs, not when it was created.
                val windowIndex = eventDispatcher.windowIndex
                val mediaPeriodId = eventDispatcher.mediaPeriodId
                (payload as com.bitmovin.media3.exoplayer.drm.u_2)
                    .onDrmSessionManagerError(windowIndex, mediaPeriodId, extra as Exception?)
            }
            17 -> {
                val sinkProvider = target as com.bitmovin.media3.exoplayer.video.q_2
                val inputFormat = sinkProvider.c
                // The input format is checked before the exception is built from extra and that
                // format and handed to onError on payload.
                Checks.checkStateNotNull(inputFormat)
                val exception = com.bitmovin.media3.exoplayer.video.N_2(extra as c1_2?, inputFormat)
                (payload as com.bitmovin.media3.exoplayer.video.L_2).onError(exception)
            }
            18 -> {
                (target as com.bitmovin.media3.exoplayer.video.I_2).b.onVideoInputFormatChanged(
                    payload as com.bitmovin.media3.common.v_2?,
                    extra as com.bitmovin.media3.exoplayer.k_2?
                )
            }
            // Kinds 19 through 21 pass target, payload and extra, each of which may be null, to a
            // static method as its three arguments.
            19 -> {
                com.bitmovin.player.core.a.b_2.b(
                    target as com.bitmovin.player.core.a.b_2?,
                    payload as ErrorEvent?,
                    extra as c0_2?
                )
            }
            20 -> {
                e_2.d(target as e_2?, payload as ((Any?) -> Unit)?, extra as String?)
            }
            21 -> {
                val listener = payload as SurfaceListener?
                val owner = extra as com.bitmovin.player.ui.web.a.m_2?
                com.bitmovin.player.ui.web.a.m_2.d(target as SurfaceView?, listener, owner)
            }
            // Kinds 22 through 25 call a static method on the listener's EventDispatcher class
            // with the dispatcher in target and the two values from payload and extra.
            22 -> {
                AudioRendererEventListener.EventDispatcher.d(
                    target as AudioRendererEventListener.EventDispatcher?,
                    payload as Format?,
                    extra as DecoderReuseEvaluation?
                )
            }
            23 -> {
                DrmSessionEventListener.EventDispatcher.e(
                    target as DrmSessionEventListener.EventDispatcher?,
                    payload as DrmSessionEventListener?,
                    extra as Exception?
                )
            }
            24 -> {
                MediaSourceEventListener.EventDispatcher.e(
                    target as MediaSourceEventListener.EventDispatcher?,
                    payload as MediaSourceEventListener?,
                    extra as MediaLoadData?
                )
            }
            25 -> {
                VideoRendererEventListener.EventDispatcher.i(
                    target as VideoRendererEventListener.EventDispatcher?,
                    payload as Format?,
                    extra as DecoderReuseEvaluation?
                )
            }
            26 -> {
                val controllerImpl = target as ControllerImpl
                val customActionName = payload as String?
                val iterator = controllerImpl.getAvailableSessionCommands().commands.iterator()
                var commandToSend: SessionCommand? = null
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.commandCode == 0 && next.customAction == customActionName) {
                        commandToSend = next
                        break
                    }
                }
                // The custom command is sent only when a match exists, built from the action name
                // and the extras, and the directExecutor runs the result callback on whichever
                // thread completes the future.
                if (commandToSend != null && controllerImpl.getAvailableSessionCommands().commands.contains(commandToSend)) {
                    Futures.addCallback(
                        controllerImpl.sendCustomCommand(
                            SessionCommand(customActionName, extra as Bundle?),
                            Bundle.EMPTY
                        ),
                        MediaNotificationCommand(customActionName, 4),
                        MoreExecutors.directExecutor()
                    )
                }
            }
            27 -> {
                // The controller is set only while the task runs.
                val session = target as SessionImpl
                // The controller is set before the runnable starts and cleared after it returns,
                // so code that the runnable calls can read it.
                session.activeController = payload as ControllerRecord?
                (extra as Runnable).run()
                session.activeController = null
            }
            28 -> {
                val handler = target as MediaButtonHandler
                val session = handler.session
                val controller = payload as ControllerRecord
                // A controller that the session handles directly gets the key event dispatched at
                // once; any other gets a SessionTask queued with its callback.
                if (session.handlesDirectly(controller)) {
                    session.dispatchKeyEvent(extra as KeyEvent?, false, false)
                } else {
                    val controllerCallback = controller.callback
                    val controllerManager = session.controllerManager
                    controllerManager.enqueue(1, SessionTask(controllerManager, 6), controllerCallback, true)
                }
                // The pending dispatch is cleared in both cases, after the event has been
                // dispatched or queued.
                handler.pendingDispatch = null
            }
            else -> {
                val session = target as SessionImpl
                // The else branch does nothing for a released session; otherwise it runs the
                // PlayerTask in extra against the session's player wrapper.
                if (!session.isReleased()) {
                    val playerWrapper = session.playerWrapper
                    PlayerCommands.execute(playerWrapper, extra as PlayerTask?)
                }
            }
        }
    }
}
