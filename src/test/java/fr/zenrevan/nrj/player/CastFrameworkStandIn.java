/*
 * Robolectric shadows for the Cast framework classes the app calls (CastContext, SessionManager,
 * Session, CastSession and RemoteMediaClient) that keep no session state of their own and send
 * each query and command to the one CastReceiverStandIn object. The cast state is derived from
 * that object's device and session fields. Cast state listeners live in a static list here, and
 * CastReceiverStandIn calls castStateChanged after switchOn, start and end so they hear each
 * change. Session listeners are kept in the receiver's own list, which its start and end walk.
 * Media commands only record the loaded queue, start index and playing flag, and return null
 * instead of a pending result.
 */
package fr.zenrevan.nrj.player;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the Google Cast framework's module, which Google Play services loads on a device and
 * Robolectric does not have (CastContext.getSharedInstance throws "No acceptable module"): one shared
 * Cast context whose sessions run on the Cast device stand-in ({@link CastReceiverStandIn}); with
 * that device switched off (the default) there is no Cast device around and no session ever starts.
 * Registered, with the cast framework's package instrumented, in robolectric.properties.
 */
public final class CastFrameworkStandIn {

    private CastFrameworkStandIn() {}

    /**
     * Static and unguarded for duplicates: a listener added twice is told twice, and each remove
     * drops one occurrence.
     */
    private static final List<CastStateListener> castStateListeners = new ArrayList<>();

    /**
     * Session is checked first: with a session the state is CONNECTED whatever the device; after
     * switchOn but before a route is selected it is NOT_CONNECTED; with neither it is
     * NO_DEVICES_AVAILABLE.
     */
    static int castState() {
        if (CastReceiverStandIn.INSTANCE.getSession() != null) return CastState.CONNECTED;
        return CastReceiverStandIn.INSTANCE.getDevice() != null ? CastState.NOT_CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    /**
     * The state is computed once so every listener hears the same value. The loop walks a copy, so
     * a listener that removes itself in its callback cannot cause a
     * ConcurrentModificationException.
     */
    static void castStateChanged() {
        int state = castState();
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) listener.onCastStateChanged(state);
    }

    @Implements(value = CastContext.class, isInAndroidSdk = false)
    public static class ShadowCastContext {
        /**
         * Static, so every CastContext receives the same shared instance and the same
         * SessionManager.
         */
        private static CastContext shared;
        private static SessionManager sessionManager;

        @Implementation
        protected static synchronized CastContext getSharedInstance(Context context) {
            // The first call creates the instance, and later calls return it whatever context they
            // pass. The method is synchronized so two first calls cannot make two instances.
            if (shared == null) shared = Shadow.newInstanceOf(CastContext.class);
            return shared;
        }

        @Implementation
        protected static synchronized CastContext getSharedInstance() {
            // Null until the overload taking a context has run once.
            return shared;
        }

        @Implementation
        protected synchronized SessionManager getSessionManager() {
            // The session manager is created lazily, once, and shared by every context.
            if (sessionManager == null) sessionManager = Shadow.newInstanceOf(SessionManager.class);
            return sessionManager;
        }

        @Implementation
        protected int getCastState() {
            return castState();
        }

        @Implementation
        protected void addCastStateListener(CastStateListener listener) {
            castStateListeners.add(listener);
        }

        @Implementation
        protected void removeCastStateListener(CastStateListener listener) {
            castStateListeners.remove(listener);
        }
    }

    @Implements(value = SessionManager.class, isInAndroidSdk = false)
    public static class ShadowSessionManager {
        @Implementation
        protected CastSession getCurrentCastSession() {
            return CastReceiverStandIn.INSTANCE.getSession();
        }

        @Implementation
        protected Session getCurrentSession() {
            return CastReceiverStandIn.INSTANCE.getSession();
        }

        @SuppressWarnings("unchecked")
        @Implementation
        protected void addSessionManagerListener(SessionManagerListener<Session> listener) {
            // The raw cast stores a listener of any session type in the receiver's
            // CastSession-typed list. The receiver only ever passes CastSession objects to them.
            CastReceiverStandIn.INSTANCE.getSessionListeners().add((SessionManagerListener) listener);
        }

        @SuppressWarnings("unchecked")
        @Implementation
        protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            CastReceiverStandIn.INSTANCE.getSessionListeners().add((SessionManagerListener) listener);
        }

        @Implementation
        protected void removeSessionManagerListener(SessionManagerListener<Session> listener) {
            CastReceiverStandIn.INSTANCE.getSessionListeners().remove(listener);
        }

        @Implementation
        protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            CastReceiverStandIn.INSTANCE.getSessionListeners().remove(listener);
        }

        @Implementation
        protected void endCurrentSession(boolean stopCasting) {
            // stopCasting is ignored; the receiver's end notifies listeners and cast state only if
            // a session is running.
            CastReceiverStandIn.INSTANCE.end();
        }

        @Implementation
        protected void startSession(Intent intent) {}
    }

    @Implements(value = Session.class, isInAndroidSdk = false)
    public static class ShadowSession {
        @Implementation
        protected boolean isConnected() {
            // True for any Session object while the receiver has a session, with no check that it
            // is that session.
            return CastReceiverStandIn.INSTANCE.getSession() != null;
        }
    }

    @Implements(value = CastSession.class, isInAndroidSdk = false)
    public static class ShadowCastSession extends ShadowSession {
        @Implementation
        protected CastDevice getCastDevice() {
            return CastReceiverStandIn.INSTANCE.getDevice();
        }

        @Implementation
        protected RemoteMediaClient getRemoteMediaClient() {
            return CastReceiverStandIn.INSTANCE.getRemoteMediaClient();
        }
    }

    /** The receiver's media channel: what the sender loads and plays is kept by the device stand-in. */
    @Implements(value = RemoteMediaClient.class, isInAndroidSdk = false)
    public static class ShadowRemoteMediaClient {
        @Implementation
        protected PendingResult<RemoteMediaClient.MediaChannelResult> queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
            // Each load replaces the previous queue. repeatMode, playPosition and customData are
            // not kept.
            CastReceiverStandIn.INSTANCE.getLoaded().clear();
            CastReceiverStandIn.INSTANCE.getLoaded().addAll(Arrays.asList(items));
            CastReceiverStandIn.INSTANCE.setStartIndex(startIndex);
            return null;
        }

        @Implementation
        protected PendingResult<RemoteMediaClient.MediaChannelResult> play() {
            CastReceiverStandIn.INSTANCE.setPlaying(true);
            return null;
        }

        @Implementation
        protected PendingResult<RemoteMediaClient.MediaChannelResult> pause() {
            // pause and stop both just clear the playing flag, so they cannot be told apart
            // afterwards.
            CastReceiverStandIn.INSTANCE.setPlaying(false);
            return null;
        }

        @Implementation
        protected PendingResult<RemoteMediaClient.MediaChannelResult> stop() {
            CastReceiverStandIn.INSTANCE.setPlaying(false);
            return null;
        }

        @Implementation
        protected long getApproximateStreamPosition() {
            // Fixed at zero, so anything the sender derives from the position starts at the
            // beginning.
            return 0L;
        }
    }
}
