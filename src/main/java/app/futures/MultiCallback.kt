/*
 * Serves several unrelated roles from one class, picked by the constructor and recorded in kind.
 * Each constructor loads the untyped fields lock and payload (and sometimes flag) with that role's
 * objects, and each method casts them back, so a method works only on an instance built by the
 * matching constructor; otherwise the cast fails. The no-argument form is a thread-safe action
 * queue fed by enqueue and emptied by drain. The other forms are a type-parameter equality check,
 * a guarded registry build, a cancellable coroutine back job, and a future callback for session
 * playback resumption. The companion keeps one shared instance built from the Context constructor.
 */
package app.futures

import actions.ActionTarget
import actions.PendingAction
import adapters.ContextAdapter
import android.content.Context
import android.os.Trace
import back.BackCallback
import back.BackJob
import com.bitmovin.media3.common.f0_2
import com.bitmovin.media3.exoplayer.K_2
import com.bumptech.glide.c_2
import com.google.common.util.concurrent.FutureCallback
import descriptors.MemberDeclaration
import descriptors.TypeParameterDeclaration
import app.tasks2.DispatchRunnable
import equivalence.DeclarationEquivalence
import equivalence.EquivalenceCheck
import executors.AdapterExecutor
import handlers.BackHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import mediasession.DimensionDefaults
import app.mediasession.SessionImpl
import app.mediasession.SessionInfo
import mediasession.SessionStub
import mediasession.SessionUtils
import modules.GeneratedModule
import playback.ExpandedPlayerRestarter
import suppliers.LazyValue
import tracing.TraceNames
import typecheck.TypeEquality
import types.TypeKey
import util.AdQueueItem
import app.dispatch5.LanguageNormalization
import java.util.ArrayDeque
import java.util.concurrent.CancellationException

class MultiCallback : TypeEquality, LazyValue, FutureCallback<Any?> {

    /**
     * Set once per constructor to a value from 0 to 6; only onFailure and onSuccess branch on it.
     */
    val kind: Int
    /**
     * Holds a different object per role: the queue monitor (1), an ExpandedPlayerRestarter (0),
     * the first declaration (2), the registry (3), a channel (4) or a SessionInfo (5, 6).
     */
    val lock: Any
    var payload: Any? = null
    /**
     * Marks a running drain in kind 1 and a build in progress in kind 3; in kinds 2, 4, 5 and 6 it
     * is the constructor's option.
     */
    var flag: Boolean = false

    // kind = 1 branch
    constructor() {
        kind = 1
        // A private monitor object, so enqueue and drain never contend with outside code that
        // locks on this instance; payload stays null until the first enqueue.
        lock = Any()
    }

    // kind = 0 branch
    constructor(context: Context) {
        kind = 0
        payload = HashSet<Any>()
        val adapter = ContextAdapter(context, 2)
        val executor = AdapterExecutor(adapter)
        val listener = CallbackListener(this)
        // The listener is given this instance, so the restarter can reach back into it.
        lock = ExpandedPlayerRestarter(executor, listener)
    }

    // kind = 2 branch
    constructor(a: MemberDeclaration, b: MemberDeclaration, flag: Boolean) {
        kind = 2
        lock = a
        payload = b
        this.flag = flag
    }

    // kind = 3 branch
    constructor(registry: c_2, data: ArrayList<*>, a: GeneratedModule) {
        kind = 3
        lock = registry
        payload = data
    }

    // kind = 4 branch
    constructor(scope: CoroutineScope, flag: Boolean, block: BackHandler, listener: BackCallback) {
        kind = 4
        lock = Channel<Any?>(-2, BufferOverflow.SUSPEND)
        // The job starts as soon as the instance is built, and BackJob receives this instance;
        // cancel() stops both the channel and this job.
        payload = scope.launch(block = BackJob(listener, block, this))
        this.flag = flag
    }

    // kind = 5 branch
    constructor(impl: SessionImpl, item: SessionInfo, flag: Boolean, a: f0_2) {
        kind = 5
        payload = impl
        lock = item
        this.flag = flag
    }

    // kind = 6 branch
    constructor(impl: SessionStub, sessionInfo: SessionInfo, flag: Boolean) {
        kind = 6
        payload = impl
        lock = sessionInfo
        this.flag = flag
    }

    private fun ignoreError(th: Throwable) {}

    /**
     * Kind 4 only: closes the channel with a cancellation message, then cancels the launched job.
     */
    fun cancel() {
        val exception = CancellationException("onBack cancelled")
        (lock as Channel<*>).cancel(exception)
        (payload as Job).cancel()
    }

    /** Adds an action to the pending queue, creating the queue on first use. */
    fun enqueue(action: PendingAction) {
        synchronized(lock) {
            if (payload == null) {
                payload = ArrayDeque<PendingAction>()
            }
            (payload as ArrayDeque<PendingAction>).add(action)
        }
    }

    /** Runs the queued actions until the queue is empty, unless no queue exists or a drain is already running. */
    fun drain(view: ActionTarget) {
        synchronized(lock) {
            val q = payload
            // A null queue means nothing was ever enqueued; a set flag means another caller is
            // already draining, so at most one loop runs at a time.
            if (q == null || flag) return
            flag = true
        }
        while (true) {
            // Take the next action.
            val action: PendingAction
            synchronized(lock) {
                // Clearing flag in the same locked step that finds the queue empty means an action
                // enqueued right after is not lost: the next drain call sees flag false and runs
                // it.
                action = (payload as ArrayDeque<PendingAction>).poll() ?: run {
                    flag = false
                    return
                }
            }
            // Run the action outside of the lock.
            action.apply(view)
        }
    }

    /**
     * Equal keys match at once; otherwise only two type-parameter descriptors are compared, using
     * the stored declaration pair and flag, and any other pair of descriptors is unequal.
     */
    override fun equals(type1: TypeKey, type2: TypeKey): Boolean {
        if (type1 == type2) {
            return true
        }
        val t1 = type1.declarationDescriptor
        val t2 = type2.declarationDescriptor
        if (t1 is TypeParameterDeclaration && t2 is TypeParameterDeclaration) {
            val loader = DeclarationEquivalence
            val checker = EquivalenceCheck(0, lock as MemberDeclaration, payload as MemberDeclaration)
            return loader.areTypeParametersEquivalent(t1, t2, flag, checker)
        }
        return false
    }

    override fun get(): Any? {
        // The flag catches a nested get() on the same instance while a build is still running.
        if (flag) {
            throw IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
        }
        Trace.beginSection(TraceNames.section("Glide registry"))
        flag = true
        try {
            return com.bumptech.glide.l_2.a(lock as c_2, payload as ArrayList<*>)
        } finally {
            flag = false
            Trace.endSection()
        }
    }

    override fun onFailure(t: Throwable) {
        // Only kind 5 reacts. It logs a warning for UnsupportedOperationException and an error
        // otherwise, then handles the play-button action either way and notifies the session only
        // when flag is set.
        when (kind) {
            5 -> {
                if (t is UnsupportedOperationException) {
                    AdQueueItem.w(
                        "MediaSessionImpl",
                        "UnsupportedOperationException: Make sure to implement MediaSession.Callback.onPlaybackResumption() if you add a media button receiver to your manifest or if you implement the recent media item contract with your MediaLibraryService.",
                        t
                    )
                } else {
                    AdQueueItem.e("MediaSessionImpl", "Failure calling MediaSession.Callback.onPlaybackResumption(): ${t.message}", t)
                }
                val sessionImpl = payload as SessionImpl
                LanguageNormalization.handlePlayButtonAction(sessionImpl.player)
                if (flag) {
                    sessionImpl.notifyPlayHandled(lock as SessionInfo)
                }
            }
            else -> {}
        }
    }

    override fun onSuccess(dimensionDefaults: Any?) {
        when (kind) {
            5 -> {
                val defaults = dimensionDefaults as DimensionDefaults
                val sessionImpl = payload as SessionImpl
                val lastSessionInfo = lock as SessionInfo
                // The session info is current only while defaults are applied and the play action
                // runs, and it is cleared at the end.
                sessionImpl.currentSession = lastSessionInfo
                SessionUtils.applyDefaults(sessionImpl.player, defaults)
                LanguageNormalization.handlePlayButtonAction(sessionImpl.player)
                if (flag) {
                    sessionImpl.notifyPlayHandled(lastSessionInfo)
                }
                sessionImpl.currentSession = null
            }
            else -> {
                // Every kind other than 5 falls here and assumes the kind 6 layout. The work is
                // wrapped in a runnable and handed to postOrRun on the session's handler rather
                // than run inline.
                val defaults = dimensionDefaults as DimensionDefaults
                val sessionImplLite = (payload as SessionStub).session
                val playerWrapper = sessionImplLite.handler
                val sessionInfo = lock as SessionInfo
                val isRecent = flag
                val runnable = K_2(this, defaults, isRecent, sessionInfo)
                LanguageNormalization.postOrRun(playerWrapper, DispatchRunnable(sessionImplLite, 27, sessionInfo, runnable))
            }
        }
    }

    companion object {
        @Volatile
        var INSTANCE: MultiCallback? = null
        fun getInstance(context: Context): MultiCallback {
            // Double-checked locking on the volatile field; using the application context keeps
            // the shared instance from holding a shorter-lived Context.
            return INSTANCE ?: synchronized(MultiCallback::class.java) {
                INSTANCE ?: MultiCallback(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
