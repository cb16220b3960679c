/*
 * Accepts connect calls from remote controllers for a SessionService that it holds only weakly.
 * Each call parses the ConnectionRequest, works out the caller's process identity and
 * media-control trust, and then posts the rest of the connection to the main looper. A callback
 * with a missing argument, a malformed bundle or a service that is already gone is passed to
 * A_2.m.
 */
package app.mediasession

import android.os.Binder
import android.os.Bundle
import android.os.Handler
import app.dispatch5.Logger
import app.runnables.IndexedRunnable
import app.sessionmanager.RemoteUser
import app.sessionmanager.SessionTrustManager
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet

class SessionServiceStub(service: SessionService) : ServiceBase() {
    /**
     * Holding the service weakly means get() returns null once the service is collected, and
     * connect handles that case.
     */
    val serviceRef: WeakReference<SessionService>
    val handler: Handler
    val pendingControllers: MutableSet<ControllerCallbackBinder>

    init {
        serviceRef = WeakReference(service)
        val applicationContext = service.applicationContext
        handler = Handler(applicationContext.mainLooper)
        // The set is synchronized so concurrent connect calls add to it under a lock.
        pendingControllers = Collections.synchronizedSet(HashSet())
    }

    override fun connect(callback: ControllerCallbackBinder?, bundle: Bundle?) {
        if (callback != null && bundle != null) {
            val request: ConnectionRequest
            try {
                request = ConnectionRequest.fromBundle(bundle)
            } catch (e: RuntimeException) {
                // A bundle that fails to parse is logged, and the call ends there.
                Logger.w("MSessionService", "Ignoring malformed Bundle for ConnectionRequest", e)
                kotlin.jvm.internal.A_2.m(callback)
                return
            }
            val context = serviceRef.get()
            if (context == null) {
                kotlin.jvm.internal.A_2.m(callback)
                return
            }
            val callingPid = Binder.getCallingPid()
            val callingUid = Binder.getCallingUid()
            // Clears the caller's identity for the trust lookup and the post, and the finally
            // block restores it.
            val clearCallingIdentity = Binder.clearCallingIdentity()
            // When the calling pid is 0, the pid from the request is used instead.
            val pid = if (callingPid == 0) request.pid else callingPid
            val remoteUser = RemoteUser(request.packageName, pid, callingUid)
            val isTrustedForMediaControl = SessionTrustManager.getSessionManager(context.applicationContext).isTrustedForMediaControl(remoteUser)
            // The callback is recorded as pending before the post, so the callback is already in
            // the set when the posted task runs.
            pendingControllers.add(callback)
            try {
                handler.post(IndexedRunnable(2, this, callback, remoteUser, request, isTrustedForMediaControl))
            } finally {
                Binder.restoreCallingIdentity(clearCallingIdentity)
            }
            return
        }
        kotlin.jvm.internal.A_2.m(callback)
    }
}
