package fr.zenrevan.nrj.player

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import sun.misc.Unsafe

/**
 * Robolectric has no Google Play services, whose module CastContext loads (it throws
 * "No acceptable module ... cast.framework.dynamite"): this shadow gives the cast framework of a
 * device with no cast device around, with no session and nothing to end. A test using it lists
 * com.google.android.gms.cast.framework in Config.instrumentedPackages.
 */
@Implements(CastContext::class)
class NoCastDevice {

    @Implementation
    fun addCastStateListener(listener: CastStateListener) {}

    @Implementation
    fun removeCastStateListener(listener: CastStateListener) {}

    @Implementation
    fun getCastState(): Int = CastState.NO_DEVICES_AVAILABLE

    @Implementation
    fun getSessionManager(): SessionManager = sessionManager

    /** No session ever starts. */
    private class NoSessions : SessionManager(null, null) {
        override fun getCurrentCastSession(): CastSession? = null
        override fun getCurrentSession(): Session? = null
        override fun endCurrentSession(stopCasting: Boolean) {}
        override fun addSessionManagerListener(listener: SessionManagerListener<Session>) {}
        override fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, type: Class<T>) {}
        override fun removeSessionManagerListener(listener: SessionManagerListener<Session>) {}
        override fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, type: Class<T>) {}
    }

    private val sessionManager: SessionManager = NoSessions()

    companion object {
        private val castContext: CastContext by lazy {
            val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
            // Its constructor needs the module; the shadow answers every call made on it.
            (unsafe.allocateInstance(CastContext::class.java) as CastContext).also {
                ReflectionHelpers.setField(it, "__robo_data__", NoCastDevice())
            }
        }

        @JvmStatic
        @Implementation
        fun getSharedInstance(context: Context): CastContext = castContext
    }
}
