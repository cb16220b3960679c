/*
 * Bundles many small callback interfaces into one class, where the constructor's type value picks
 * the behaviour in the methods that branch on it. Methods that never read the type act the same
 * for every instance. It covers App Check token continuations, crash report upload completion,
 * WorkManager result mapping, controller holder and controller tasks, adding media items, HTTP
 * response parsing and component registrar processing. The secondary constructor ignores its
 * uploader and fixes the type at 29, which sends then(task) down the crash report branch.
 */
package app.mediasession

import android.os.Looper
import androidx.arch.core.util.Function
import androidx.work.impl.model.WorkSpec
import androidx.work.multiprocess.RemoteWorkManagerClient
import app.airship.ParsedResponse
import app.dispatch5.Assertions
import app.dispatch5.DispatchCallback
import app.dispatch5.TaskDispatchRunnable
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.internal.AppCheckTokenResponse
import com.google.firebase.appcheck.internal.DefaultAppCheckToken
import com.google.firebase.appcheck.internal.DefaultAppCheckTokenResult
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.urbanairship.http.ResponseParser
import com.urbanairship.json.JsonValue
import com.urbanairship.util.UAHttpStatusUtil
import firebase.CrashReport
import firebase.ReportUploader
import java.io.File
import java.util.Objects

/**
 * Implements many small callback interfaces at once; [type] selects which behaviour applies.
 */
class MultiTaskAdapter(val type: Int) : DispatchCallback, ConnectionListener, SessionTask, ControllerTask, MediaItemsTask,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, Function<Any?, Any?>, ComponentRegistrarProcessor,
    Deferred.DeferredHandler<Any?>, ResponseParser<Any?>, OnFailureListener, com.bitmovin.player.core.E.l_2.a_2 {

    /**
     * The uploader is not stored; only type 29 is kept.
     */
    constructor(uploader: ReportUploader) : this(29)

    override fun then(result: Any?): Task<Any?> {
        // Converts the token response and returns it as an already-completed task.
        return Tasks.forResult<Any?>(DefaultAppCheckToken.constructFromAppCheckTokenResponse(result as AppCheckTokenResponse))
    }

    override fun then(task: Task<Any?>): Any? {
        when (type) {
            // Types 18 and 19 behave the same. Success becomes a token result and failure becomes
            // an error result wrapping a FirebaseException, both returned as completed tasks so
            // the chain continues. A failure must carry an exception with a message.
            18 -> {
                return if (task.isSuccessful) {
                    Tasks.forResult(DefaultAppCheckTokenResult.constructFromAppCheckToken(task.result as AppCheckToken))
                } else {
                    Tasks.forResult(DefaultAppCheckTokenResult.constructFromError(FirebaseException(task.exception!!.message!!, task.exception)))
                }
            }
            19 -> {
                return if (task.isSuccessful) {
                    Tasks.forResult(DefaultAppCheckTokenResult.constructFromAppCheckToken(task.result as AppCheckToken))
                } else {
                    Tasks.forResult(DefaultAppCheckTokenResult.constructFromError(FirebaseException(task.exception!!.message!!, task.exception)))
                }
            }
            else -> {
                val uploaded: Boolean
                // A successful upload returns true whether or not the report file is deleted. A
                // failed task returns false.
                if (task.isSuccessful) {
                    val crashReport = task.result as CrashReport
                    val reportFile: File = crashReport.reportFile
                    if (reportFile.delete()) {
                        reportFile.path
                    } else {
                        reportFile.path
                    }
                    uploaded = true
                } else {
                    task.exception
                    uploaded = false
                }
                return uploaded
            }
        }
    }

    override fun a(value: Any?): Boolean {
        return com.bitmovin.player.core.E.l_2.e(value as Throwable)
    }

    override fun apply(input: Any?): Any? {
        var list: ArrayList<Any?>? = null
        when (type) {
            // Maps each WorkSpec.c_2 to a WorkInfo in order. Null input gives null, and an empty
            // list gives an empty list.
            21 -> {
                val iterable = input as List<WorkSpec.c_2>?
                if (iterable != null) {
                    list = ArrayList(iterable.size)
                    for (workSpec in iterable) {
                        list.add(workSpec.toWorkInfo())
                    }
                }
                return list
            }
            else -> {
                // Every type other than 21 returns null whatever bytes arrive.
                val bytes = input as ByteArray?
                val sVoidMapper = RemoteWorkManagerClient.sVoidMapper
                return null
            }
        }
    }

    override fun runOnHolder(holder: ControllerHolder) {
        when (type) {
            // Type 1 requires a controller and then posts task 25 to its application looper.
            1 -> {
                val controller = holder.controller
                Objects.requireNonNull(controller)
                controller.runOnApplicationLooper(TaskDispatchRunnable(controller, 25))
            }
            2 -> {
                // Type 2 only checks the looper, and only when the holder is connected.
                if (holder.isConnected()) {
                    val controller = holder.controller
                    Assertions.checkState(Looper.myLooper() == controller.applicationHandler.looper)
                }
            }
            3 -> {
                throw ClassCastException()
            }
            else -> {
                // All types other than 1, 2 and 3 send event 26 to the holder's listeners.
                holder.listeners.sendEvent(26, androidx.compose.ui.text.h_2(10))
            }
        }
    }

    override fun runControllerTask(callback: ControllerCallback, seq: Int) {
        when (type) {
            // Only type 5 notifies the controller; every other type sends nothing.
            5 -> {
                callback.onRenderedFirstFrame(seq)
            }
            6 -> {
                // Nothing is sent to the controller for this task type.
            }
            else -> {
                // Nothing is sent to the controller for this task type.
            }
        }
    }

    override fun runSessionTask(session: SessionImpl, controller: SessionInfo, seq: Int): Any? {
        // Every branch throws ClassCastException, so no type completes a session task here.
        when (type) {
            8 -> throw ClassCastException()
            11 -> throw ClassCastException()
            12 -> throw ClassCastException()
            13 -> throw ClassCastException()
            14 -> throw ClassCastException()
            15 -> throw ClassCastException()
            else -> throw ClassCastException()
        }
    }

    override fun runMediaItemsTask(player: PlaylistHandler, controller: SessionInfo, list: List<*>) {
        // Both branches add the whole list to the player in the same way.
        when (type) {
            9 -> {
                player.addMediaItems(list)
            }
            else -> {
                player.addMediaItems(list)
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {}

    /**
     * Always reports playback state 1 to the listener, whatever the type.
     */
    override fun invoke(listener: Any?) {
        (listener as com.bitmovin.media3.common.h0_2).onPlaybackStateChanged(1)
    }

    override fun onFailure(e: Exception) {}

    override fun parseResponse(status: Int, headers: Map<String, String>, responseBody: String?): Any? {
        // A parsed body is returned only for a success-range status with a non-null body whose
        // JSON parses to a non-null value. Anything else returns null.
        if (UAHttpStatusUtil.inSuccessRange(status) && responseBody != null) {
            val value = JsonValue.parseString(responseBody)
            if (value != null) {
                return ParsedResponse.Body.fromJson(value)
            }
        }
        return null
    }

    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        // Returns the registrar's components unchanged.
        return registrar.components
    }
}
