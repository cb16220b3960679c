/*
 * One object implements many unrelated callback interfaces. Every entry point casts target to the
 * type that interface needs, and entry points that serve several uses switch on kind. The paths
 * cover chaining task continuations, applying a media session connection result or position update
 * to a controller, running session and controller commands, resolving deferred providers,
 * reporting a permission result through a result receiver, backing off token refreshes, handling
 * message center menu items and passing window insets to child views. The two constructor values
 * are the only state. A target of another type makes the cast throw ClassCastException.
 */
package app.messagecenter2

import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.RemoteException
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.core.app.ActivityCompat
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.work.multiprocess.IListenableWorkerImpl
import androidx.work.multiprocess.IWorkManagerImplCallback
import androidx.work.multiprocess.RemoteDispatcher
import androidx.work.multiprocess.RemoteListenableDelegatingWorker
import androidx.work.multiprocess.parcelable.ParcelConverters
import androidx.work.multiprocess.parcelable.ParcelableInterruptRequest

import app.audio.AudioCapabilities
import app.audio.AudioCapabilitiesListener
import app.audio.AudioOutput
import app.callbacks.ResultHandler
import app.components.Component
import app.components.ComponentFactory
import app.config.ValueSupplier
import app.consent.ConsentEventListener
import app.consent.ConsentHandler
import app.creation.CreationSpec
import app.crashlytics.NativeComponent
import app.crashlytics.NativeComponentProxy
import app.crashlytics.RolloutsListener
import app.dispatch5.Assertions
import app.dispatch5.Consumer
import app.dispatch5.Log
import app.dispatch5.TaskDispatchRunnable
import app.errors.IteratorErrors
import app.integrity.IntegrityManager
import app.integrity.TokenRefresher
import app.integrity.TokenResult
import app.layout.InsetsResetLayout
import app.mediasession.CommandButton
import app.mediasession.ConnectionState
import app.mediasession.ControllerCallback
import app.mediasession.ControllerCallbackTask
import app.mediasession.ControllerImpl
import app.mediasession.ControllerInfo
import app.mediasession.ControllerTask
import app.mediasession.DispatchRunnable
import app.mediasession.PlayerTask
import app.mediasession.PlayerWrapper
import app.mediasession.PositionInfo
import app.mediasession.SessionError
import app.mediasession.SessionImpl
import app.mediasession.SessionResult
import app.mediasession.SessionStub
import app.mediasession.SessionTask
import app.mediasession.SessionUtils
import app.messagecenter.R
import app.permission.PermissionStatus
import app.remoteconfig.RemoteConfigRegistry
import app.runtime.RuntimeSettings
import app.shape.CornerSizeListener
import app.tokens.IntegrityToken
import app.toggles.ToggleHandler
import app.views.CheckedChangeListener
import app.views.ContainerView
import app.views.InsetsPassingLayout
import app.widget.MenuItemClickListener

import com.bitmovin.media3.common.l0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.button.MaterialButton
import com.google.common.collect.ImmutableMap
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.urbanairship.UALog
import com.urbanairship.messagecenter.ui.MessageCenterListFragment
import com.urbanairship.messagecenter.ui.MessageCenterMessageFragment
import com.urbanairship.permission.PermissionsActivity

import io.didomi.sdk.Didomi
import io.didomi.sdk.functionalinterfaces.DidomiCallable

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Shared callback adapter: [kind] selects the behaviour for callbacks that serve several uses,
 * [target] is the object the callback works on.
 */
class SwitchDelegate(val target: Any?, val kind: Int) :
    MenuItemClickListener,
    ActivityResultCallback<Any?>,
    SessionTask,
    ControllerCallbackTask,
    ControllerTask,
    PlayerTask,
    SuccessContinuation<Any?, Any?>,
    OnFailureListener,
    OnApplyWindowInsetsListener,
    CheckedChangeListener,
    AccessibilityViewCommand,
    AudioCapabilitiesListener,
    CornerSizeListener,
    ValueSupplier,
    DidomiCallable,
    Deferred.DeferredHandler<Any?>,
    RemoteDispatcher<Any>,
    com.bitmovin.player.core.E.m_2,
    Continuation<Any?, Any?>,
    ComponentFactory,
    OnSuccessListener<Any?> {

    /**
     * Wraps a plain function as target with kind 15, which no kind switch matches, so every
     * switched entry point takes its fallback branch; perform is the entry point that calls target
     * as a function.
     */
    constructor(callback: () -> Any?) : this(callback, 15)

    /**
     * Kind is not consulted here; target must be castable to v_2, and both arguments are passed on
     * unchanged.
     */
    override fun a(n: com.bitmovin.player.core.E.n_2, message: String) {
        com.bitmovin.player.core.E.w_2.b(target as com.bitmovin.player.core.E.v_2, n, message)
    }

    /**
     * Continuation step: kind 25 releases a latch and yields null, kind 26 runs a Runnable and
     * yields an already completed null task, and any other kind chains a SuccessContinuation.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            25 -> {
                (target as CountDownLatch).countDown()
                return null
            }
            26 -> {
                (target as Runnable).run()
                return Tasks.forResult<Any?>(null)
            }
            else -> {
                val nextTask: Task<Any?>
                // Only a successful task reaches the continuation; its result is handed over, and
                // the task the continuation returns becomes this step's result.
                if (task.isSuccessful) {
                    val result = task.result
                    @Suppress("UNCHECKED_CAST")
                    nextTask = (target as SuccessContinuation<Any?, Any?>).then(result)
                } else {
                    val exception = task.exception
                    // A failed task keeps its exception in the returned task, while an
                    // unsuccessful task with no exception, which is a cancelled one, yields a
                    // cancelled task.
                    nextTask = if (exception != null) Tasks.forException(exception) else Tasks.forCanceled()
                }
                return nextTask
            }
        }
    }

    /**
     * Runs a player command by passing only the player to the Consumer held in target; the
     * controller info is ignored.
     */
    override fun run(player: PlayerWrapper, controllerInfo: ControllerInfo) {
        @Suppress("UNCHECKED_CAST")
        (target as Consumer<PlayerWrapper>).accept(player)
    }

    /**
     * Handles a freshly obtained token: it queues a notification on the background executor,
     * caches the token, schedules its refresh, and returns a task already completed with the same
     * token.
     */
    override fun then(result: Any?): Task<Any?> {
        val token = result as IntegrityToken
        val manager = target as IntegrityManager
        // The notification runs on the background executor, so this method does not wait for it
        // before caching the token.
        val notifyTask = DispatchRunnable(11, manager, token)
        manager.backgroundExecutor.execute(notifyTask)
        manager.cachedToken = token
        manager.tokenRefresher.maybeScheduleTokenRefresh(token)
        // Registered listeners are not expected here; any present one is raised as an error.
        val tokenListenerIterator = manager.tokenListeners.iterator()
        if (tokenListenerIterator.hasNext()) {
            throw IteratorErrors.unexpected(tokenListenerIterator)
        }
        TokenResult.constructFromAppCheckToken(token)
        val appCheckListenerIterator = manager.appCheckListeners.iterator()
        if (appCheckListenerIterator.hasNext()) {
            throw IteratorErrors.unexpected(appCheckListenerIterator)
        }
        return Tasks.forResult<Any?>(token)
    }

    /**
     * Kind 3 applies a session's connection result to the controller once; any other kind treats
     * target as a PositionInfo update.
     */
    override fun run(controller: ControllerImpl) {
        when (kind) {
            3 -> {
                val state = target as ConnectionState
                val currentBinder = controller.sessionBinder
                val sessionController = controller.controller
                // A null session binder marks the first connection result. A later result skips
                // this block, is logged, and releases the controller instead of overwriting its
                // state.
                if (currentBinder == null) {
                    controller.sessionBinder = state.sessionBinder
                    controller.sessionActivity = state.sessionActivity
                    controller.sessionCommands = state.sessionCommands
                    controller.playerCommandsFromSession = state.playerCommandsFromSession
                    controller.playerCommandsFromPlayer = state.playerCommandsFromPlayer
                    // Only player commands allowed by both the session and its player are kept;
                    // this intersection feeds the button and layout resolution below, so it has to
                    // be stored first.
                    val playerCommands = ControllerImpl.intersect(state.playerCommandsFromSession, state.playerCommandsFromPlayer)
                    controller.intersectedPlayerCommands = playerCommands
                    val customLayout = state.customLayout
                    controller.customLayout = customLayout
                    val buttonPreferences = state.mediaButtonPreferences
                    controller.mediaButtonPreferences = buttonPreferences
                    val sessionCommands = controller.sessionCommands
                    val sessionExtras = state.sessionExtras
                    // Button preferences come from the state's preferences and custom layout,
                    // filtered by the stored session commands and the intersected player commands;
                    // the result then feeds the layout resolution.
                    val resolvedPreferences = ControllerImpl.resolveButtonPreferences(
                        buttonPreferences, customLayout, sessionCommands, playerCommands, sessionExtras
                    )
                    controller.resolvedButtonPreferences = resolvedPreferences
                    // Layout resolution reads controller.customLayout, controller.sessionCommands
                    // and controller.intersectedPlayerCommands, so those fields must be assigned
                    // earlier in this block.
                    controller.resolvedLayout = ControllerImpl.resolveLayout(
                        resolvedPreferences,
                        controller.customLayout,
                        sessionExtras,
                        controller.sessionCommands,
                        controller.intersectedPlayerCommands
                    )
                    // Index the buttons carrying a custom session command by their action.
                    val builder = ImmutableMap.Builder<String, CommandButton>()
                    // Walks state.commandButtons by index and keeps only buttons whose session
                    // command has code 0. For example, buttons with custom actions "a" and "b"
                    // plus one with code 1 give a two-entry map.
                    var index = 0
                    while (true) {
                        val buttons = state.commandButtons
                        if (index >= buttons.size) {
                            break
                        }
                        val button = buttons[index] as CommandButton
                        val sessionCommand = button.sessionCommand
                        if (sessionCommand != null && sessionCommand.commandCode == 0) {
                            builder.put(sessionCommand.customAction, button)
                        }
                        index++
                    }
                    // buildOrThrow throws IllegalArgumentException when two kept buttons share a
                    // custom action, so duplicate actions in the connection result fail here.
                    controller.commandButtonsByAction = builder.buildOrThrow()
                    controller.playerInfo = state.playerInfo
                    val token = controller.token
                    // Prefers the platform token sent by the session and falls back to
                    // token.a.f(); no platform MediaController is created only when both are null.
                    var platformToken: MediaSession.Token? = state.platformToken
                    if (platformToken == null) {
                        platformToken = token.a.f()
                    }
                    if (platformToken != null) {
                        val context = controller.context
                        controller.platformController = MediaController(context, platformToken)
                    }
                    // Android throws RemoteException when the binder's process has already died.
                    // In that case the controller is released and neither connectedToken nor
                    // onConnected is set.
                    try {
                        state.sessionBinder.asBinder().linkToDeath(controller.deathRecipient, 0)
                    } catch (e: RemoteException) {
                        sessionController.release()
                        return
                    }
                    val uid = token.a.uid
                    val packageName = token.a.packageName
                    // The connected token combines uid and package name from the controller's own
                    // token with the versions, binder, extras and platform token reported by the
                    // session.
                    controller.connectedToken = com.bitmovin.media3.session.b_2(
                        uid,
                        state.libraryVersion,
                        state.interfaceVersion,
                        packageName,
                        state.sessionBinder,
                        state.tokenExtras,
                        platformToken
                    )
                    controller.sessionExtras = sessionExtras
                    // onConnected runs only after every field above is set, so anything it
                    // triggers sees the whole connection state.
                    sessionController.onConnected()
                    return
                }
                Log.e(
                    "MCImplBase",
                    "Cannot be notified about the connection result many times. Probably a bug or malicious app."
                )
                sessionController.release()
            }
            else -> {
                // Position updates are dropped while the controller is disconnected or while any
                // request is still pending.
                if (controller.isConnected() && controller.pendingRequests.isEmpty()) {
                    val currentPosition = controller.playerInfo.positionInfo
                    val currentTime = currentPosition.timestamp
                    val update = target as PositionInfo
                    // Accepts only a newer timestamp within the same period. For example, with a
                    // current timestamp of 1000, an update at 1200 in the same period replaces
                    // positionInfo, while an update at 900, or one from another period, is
                    // ignored.
                    if (currentTime < update.timestamp && SessionUtils.isSamePeriod(update, currentPosition)) {
                        controller.playerInfo = controller.playerInfo.withPositionInfo(update)
                    }
                }
            }
        }
    }

    /**
     * Reports the SessionError held in target to the callback for request seq.
     */
    override fun run(callback: ControllerCallback, seq: Int) {
        callback.onError(seq, target as SessionError)
    }

    /**
     * Registers, on the consent SDK singleton, a ConsentEventListener that wraps the
     * ConsentHandler held in target.
     */
    override fun call() {
        Didomi.getInstance().addEventListener(ConsentEventListener(target as ConsentHandler))
    }

    /**
     * Ignores the spec and returns target itself, so every create call yields the same Component
     * instance.
     */
    override fun create(spec: CreationSpec): Component {
        return target as Component
    }

    /**
     * Kind 6 runs a player task and acknowledges it to the controller; any other kind forwards the
     * rating held in target to the session callback's onSetRating.
     */
    override fun run(session: SessionImpl, controllerInfo: ControllerInfo, seq: Int): Any? {
        when (kind) {
            6 -> {
                val future: ListenableFuture<*>
                // A released session still gets a completed future, but nothing runs and no result
                // is sent.
                if (session.isReleased()) {
                    future = Futures.immediateVoidFuture()
                } else {
                    val player = session.playerWrapper
                    (target as PlayerTask).run(player, controllerInfo)
                    // The result is sent only after the player task returns, and the returned
                    // future is already complete on both paths.
                    SessionStub.sendSessionResult(session, controllerInfo, seq, SessionResult(0))
                    future = Futures.immediateVoidFuture()
                }
                return future
            }
            else -> {
                val mediaSession = session.session
                // The callback receives the controller info as resolved by the session, not the
                // raw argument.
                val resolvedInfo = session.resolveControllerInfo(controllerInfo)
                val future: ListenableFuture<SessionResult> =
                    session.callback.onSetRating(mediaSession, resolvedInfo, target as l0_2)
                Assertions.checkNotNull(future, "Callback.onSetRating must return non-null future")
                return future
            }
        }
    }

    /**
     * Asks a remote worker to stop: it builds an interrupt request from the worker's ID and stop
     * reason, sends it through the bound binder, then unbinds.
     */
    override fun execute(binder: Any, callback: IWorkManagerImplCallback) {
        val workerImpl = binder as IListenableWorkerImpl
        val worker = target as RemoteListenableDelegatingWorker
        // The ID goes into the request in string form.
        val workerId = worker.m.a.toString()
        val stopReason = worker.stopReason
        // marshall turns the parcelable request into the byte array that interrupt takes.
        val request = ParcelConverters.marshall(ParcelableInterruptRequest(workerId, stopReason))
        workerImpl.interrupt(request, callback)
        // Unbinding happens as soon as the interrupt call returns, without waiting for the
        // callback.
        worker.n.unbindService()
    }

    /**
     * Returns the feature config's value, or null when the remote config has no feature config.
     */
    override fun get(): Any? {
        val settings = target as RuntimeSettings
        val featureConfig = settings.remoteConfig.featureConfig
        if (featureConfig != null) {
            return featureConfig.value
        }
        return null
    }

    /**
     * Kind 21 stores the resolved native component in the proxy; any other kind registers target
     * as a rollouts listener on the resolved registry under a fixed name.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            21 -> {
                val proxy = target as NativeComponentProxy
                val component = provider.get() as NativeComponent
                proxy.availableComponent.set(component)
            }
            else -> (provider.get() as RemoteConfigRegistry).registerRolloutsStateSubscriber(
                "firebase",
                target as RolloutsListener
            )
        }
    }

    /**
     * Kind 2 passes the result to the function held in a Compose State; any other kind treats the
     * result as a single permission grant for a PermissionsActivity.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            2 -> {
                // The State's value is read when the result arrives, so the function current at
                // that moment handles it, not the one stored at launch.
                @Suppress("UNCHECKED_CAST")
                ((target as State<*>).value as (Any?) -> Any?).invoke(result)
            }
            else -> {
                // The result must be a Boolean; a null or another type throws at this cast.
                val granted = result as Boolean
                val activity = target as PermissionsActivity
                val request = activity.q

                // With no pending request there is nothing to report, so a stray or repeated
                // result is dropped.
                if (request == null) {
                    return
                }

                // The request is cleared before reporting, so a second result for it finds null
                // and returns early.
                activity.q = null

                val permission = request.permission
                // The rationale state is read again after the prompt so it can be compared with
                // the value saved before it.
                val shouldShowAfter = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                // Milliseconds since the request was made; used below to spot a denial that came
                // back almost at once.
                val elapsedTime = System.currentTimeMillis() - request.requestTime

                UALog.v(
                    "Received permission result: permission %s, shouldShowRequestPermissionRationale before: %s, shouldShowRequestPermissionRationale after: %s, granted: %s, time: %s",
                    permission,
                    request.rationaleBefore,
                    shouldShowAfter,
                    granted,
                    elapsedTime
                )

                val data = Bundle()
                if (granted) {
                    data.putString("PERMISSION_STATUS", PermissionStatus.GRANTED.name)
                } else {
                    data.putString("PERMISSION_STATUS", PermissionStatus.DENIED.name)
                    // A denial within 2000 ms with no rationale before or after is flagged as
                    // silent. For example, a denial after 400 ms with both flags false adds
                    // SILENTLY_DENIED, but the same denial at 2500 ms, or with either flag true,
                    // does not.
                    if (elapsedTime <= 2000L && !shouldShowAfter && !request.rationaleBefore) {
                        data.putBoolean("SILENTLY_DENIED", true)
                    }
                }

                // Result code -1 is sent with the status bundle whether the permission was granted
                // or denied.
                request.resultReceiver.send(-1, data)

                // F() runs only after the receiver has been sent the result.
                activity.F()
            }
        }
    }

    /**
     * Forwards capability changes to the AudioOutput held in target.
     */
    override fun onAudioCapabilitiesChanged(capabilities: AudioCapabilities) {
        val output = target as AudioOutput
        output.onAudioCapabilitiesChanged(capabilities)
    }

    /**
     * Derives a corner radius as 11% of the reported size, truncated toward zero; for example,
     * 100f gives 11 and 40f gives 4.
     */
    override fun onCornerSizeChange(f1: Float) {
        val cornerRadius = (f1 * 0.11f).toInt()
        val button = target as MaterialButton
        // The button is refreshed and redrawn only when the truncated radius changes, so size
        // changes that truncate to the same value do nothing.
        if (button.E != cornerRadius) {
            button.E = cornerRadius
            button.i()
            button.invalidate()
        }
    }

    /**
     * Hands the success result, possibly null, to the ResultHandler held in target.
     */
    override fun onSuccess(result: Any?) {
        val handler = target as ResultHandler
        handler.invoke(result)
    }

    /**
     * On failure, the current refresh is cancelled and a retry is scheduled with a growing delay.
     */
    override fun onFailure(e: Exception) {
        val refresher = target as TokenRefresher
        refresher.cancel()
        // Back off: start at 30 seconds, then double up to 960 seconds.
        refresher.delaySeconds = if (refresher.delaySeconds == -1L) 30L else if (refresher.delaySeconds * 2L < 960L) refresher.delaySeconds * 2L else 960L
        // The retry runs a TaskDispatchRunnable with selector 29 on the scheduler after
        // delaySeconds, and its future replaces refreshFuture.
        refresher.refreshFuture = refresher.scheduler.schedule(TaskDispatchRunnable(refresher, 29), refresher.delaySeconds, TimeUnit.SECONDS)
    }

    /**
     * Kind 0 handles the message list menu and any other kind the single-message menu; true means
     * the click was consumed.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val listFragment = target as MessageCenterListFragment
                var handled = true
                val itemId = menuItem.itemId
                // Entering or leaving edit mode also announces the change through accessibility,
                // but only when the fragment has a view.
                if (itemId == R.id.enter_edit_mode) {
                    listFragment.setEditing(true)
                    val announcement = listFragment.getString(R.string.ua_announce_enter_edit_mode)
                    val view = listFragment.view
                    if (view != null) {
                        view.announceForAccessibility(announcement)
                    }
                } else if (itemId == R.id.leave_edit_mode) {
                    listFragment.setEditing(false)
                    val announcement = listFragment.getString(R.string.ua_announce_leave_edit_mode)
                    val view = listFragment.view
                    if (view != null) {
                        view.announceForAccessibility(announcement)
                    }
                } else if (itemId == R.id.mark_all_read) {
                    listFragment.markAllMessagesRead()
                } else if (itemId == R.id.delete_all) {
                    listFragment.deleteAllMessages()
                } else if (itemId == R.id.refresh) {
                    listFragment.refresh()
                } else {
                    // Unknown item ids return false so that other handlers can take the click.
                    handled = false
                }
                return handled
            }
            else -> {
                val messageFragment = target as MessageCenterMessageFragment
                val handled: Boolean
                if (menuItem.itemId == R.id.delete) {
                    val currentMessage = messageFragment.currentMessage
                    // With no current message, delete does nothing yet still reports the item as
                    // handled.
                    if (currentMessage != null) {
                        val listener = messageFragment.t
                        if (listener != null) {
                            // The listener, when set, hears about the deletion before the fragment
                            // deletes the message.
                            listener.onDeleteMessage(currentMessage)
                        }
                        messageFragment.deleteMessage(currentMessage)
                    }
                    handled = true
                } else {
                    handled = false
                }
                return handled
            }
        }
    }

    /**
     * Passes the view and the new checked state to the ToggleHandler held in target.
     */
    override fun onCheckedChanged(view: View, p1: Boolean) {
        val handler = target as ToggleHandler
        handler.onCheckedChange(view, p1)
    }

    /**
     * Kind 12 re-dispatches the insets into the container view itself; kind 11 gives the children
     * a copy with some types cleared; any other kind hands the unchanged insets to each child.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            12 -> {
                val containerView = target as ContainerView
                // Returns whatever the container's own dispatch returns.
                return ViewCompat.dispatchApplyWindowInsets(containerView, insets)
            }
            11 -> {
                val group = target as InsetsResetLayout
                // Children receive insets with the masked types cleared.
                val insetsZero = WindowInsetsCompat.Builder()
                    .setInsets(519, Insets.NONE)
                    .build()
                // Every child gets the same reduced copy, and that copy is also returned, so the
                // caller does not get the cleared types back.
                val childCount = group.childCount
                var index = 0
                while (index < childCount) {
                    ViewCompat.dispatchApplyWindowInsets(group.getChildAt(index), insetsZero)
                    index++
                }
                return insetsZero
            }
            else -> {
                // Children get the original insets untouched, and the same object is returned, so
                // nothing is marked as consumed here.
                val group = target as InsetsPassingLayout
                val childCount = group.childCount
                for (index in 0 until childCount) {
                    ViewCompat.dispatchApplyWindowInsets(group.getChildAt(index), insets)
                }
                return insets
            }
        }
    }

    /**
     * Runs the function held in target and reports the action as performed whatever it returns;
     * the view and arguments are ignored.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        @Suppress("UNCHECKED_CAST")
        (target as () -> Any?).invoke()
        return true
    }
}
