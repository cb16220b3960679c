/*
 * A component factory whose kind field decides what create builds from the container. Kind 0
 * assembles a HeartBeatController from the Context, the FirebaseApp persistence key, the set of
 * ServiceAdapter components, a provider of Tc.h_2 and the Executor registered under the qualified
 * key held in executor. Kind 1 hands the same qualifier and container to the messaging registrar,
 * and every other kind hands them to the remote-config registrar.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;

import com.google.firebase.FirebaseApp;

public final class HeartBeatRegistrar implements ComponentFactory {
    public final int kind;
    public final Qualified executor;

    public HeartBeatRegistrar(Qualified executor, int kind) {
        this.kind = kind;
        this.executor = executor;
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (kind) {
            case 0:
                return new HeartBeatController(container.get(Context.class), container.get(FirebaseApp.class).getPersistenceKey(), container.setOf(ServiceAdapter.class), container.getProvider(Tc.h_2.class), (Executor) container.get(executor));
            case 1:
                return FirebaseMessagingRegistrar.a(executor, container);
            // Any kind other than 0 or 1 lands here, so an unknown value builds the remote-config
            // object instead of failing.
            default:
                return RemoteConfigRegistrar.a(executor, container);
        }
    }
}
