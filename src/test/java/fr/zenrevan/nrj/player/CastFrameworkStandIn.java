package fr.zenrevan.nrj.player;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the Google Cast framework's module, which Google Play services loads on a device and
 * Robolectric does not have (CastContext.getSharedInstance throws "No acceptable module"): one shared
 * Cast context with no Cast device around, so no session ever starts. Registered, with the cast
 * framework's package instrumented, in robolectric.properties.
 */
public final class CastFrameworkStandIn {

    private CastFrameworkStandIn() {}

    @Implements(value = CastContext.class, isInAndroidSdk = false)
    public static class ShadowCastContext {
        private static CastContext shared;
        private static SessionManager sessionManager;

        @Implementation
        protected static synchronized CastContext getSharedInstance(Context context) {
            if (shared == null) shared = Shadow.newInstanceOf(CastContext.class);
            return shared;
        }

        @Implementation
        protected static synchronized CastContext getSharedInstance() {
            return shared;
        }

        @Implementation
        protected synchronized SessionManager getSessionManager() {
            if (sessionManager == null) sessionManager = Shadow.newInstanceOf(SessionManager.class);
            return sessionManager;
        }

        @Implementation
        protected int getCastState() {
            return CastState.NO_DEVICES_AVAILABLE;
        }

        @Implementation
        protected void addCastStateListener(CastStateListener listener) {}

        @Implementation
        protected void removeCastStateListener(CastStateListener listener) {}
    }

    @Implements(value = SessionManager.class, isInAndroidSdk = false)
    public static class ShadowSessionManager {
        @Implementation
        protected CastSession getCurrentCastSession() {
            return null;
        }

        @Implementation
        protected Session getCurrentSession() {
            return null;
        }

        @Implementation
        protected void addSessionManagerListener(SessionManagerListener<Session> listener) {}

        @Implementation
        protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {}

        @Implementation
        protected void removeSessionManagerListener(SessionManagerListener<Session> listener) {}

        @Implementation
        protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {}

        @Implementation
        protected void endCurrentSession(boolean stopCasting) {}

        @Implementation
        protected void startSession(Intent intent) {}
    }
}
