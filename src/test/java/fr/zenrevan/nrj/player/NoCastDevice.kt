package fr.zenrevan.nrj.player

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Google Cast's framework runs inside Google Play services (its dynamite module), which this host
 * does not have: there CastContext.getSharedInstance throws. This shadow stands for a phone with
 * no cast device around: a cast context (no listener is ever called) whose session manager has
 * no session.
 */
@Implements(CastContext::class)
class NoCastDevice {

    /** The framework's module is not loaded. */
    @Implementation
    @Suppress("UNUSED_PARAMETER")
    fun __constructor__(
        context: Context?, options: CastOptions?, providers: List<*>?,
        router: com.google.android.gms.internal.cast.zzbf?, client: com.google.android.gms.cast.internal.zzn?,
    ) {
    }

    @Implementation
    fun getSessionManager(): SessionManager = sessionManager

    @Implementation
    fun getCastState(): Int = CastState.NO_DEVICES_AVAILABLE

    @Implementation
    fun addCastStateListener(@Suppress("UNUSED_PARAMETER") listener: CastStateListener?) {}

    @Implementation
    fun removeCastStateListener(@Suppress("UNUSED_PARAMETER") listener: CastStateListener?) {}

    companion object {
        private val castContext: CastContext by lazy {
            val constructor = CastContext::class.java.declaredConstructors.single { it.parameterCount == 5 && it.parameterTypes[0] == Context::class.java }.apply { isAccessible = true }
            constructor.newInstance(null, null, null, null, null) as CastContext
        }
        private val sessionManager: SessionManager by lazy { SessionManager(null, RuntimeEnvironment.getApplication()) }

        @JvmStatic
        @Implementation
        fun getSharedInstance(@Suppress("UNUSED_PARAMETER") context: Context): CastContext = castContext

        @JvmStatic
        @Implementation
        fun getSharedInstance(): CastContext = castContext
    }
}

/** The session manager of [NoCastDevice]: no session, none to end, no listener ever called. */
@Implements(SessionManager::class)
class NoCastSession {

    @Implementation
    fun getCurrentCastSession(): CastSession? = null

    @Implementation
    fun getCurrentSession(): Session? = null

    @Implementation
    fun endCurrentSession(@Suppress("UNUSED_PARAMETER") stopCasting: Boolean) {}

    @Implementation
    @Suppress("UNUSED_PARAMETER")
    fun addSessionManagerListener(listener: SessionManagerListener<*>?, type: Class<*>?) {}

    @Implementation
    @Suppress("UNUSED_PARAMETER")
    fun removeSessionManagerListener(listener: SessionManagerListener<*>?, type: Class<*>?) {}
}
