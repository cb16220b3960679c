/*
 * Suspend block with two arguments that starts network state tracking by calling
 * initNetworkStateManager on the NetworkStateManager held in a shared Lazy. invoke clones it via
 * create, keeping the Lazy, and runs invokeSuspend, which returns Unit right away.
 */
package app.startup2;

import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import network.NetworkStateManager;

public final class NetworkStateInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Typed Object, but final and set only by the constructor to the given Lazy; create and
     * invokeSuspend cast it back.
     */
    public final Object lazyHolder;

    public NetworkStateInitializer(Lazy lazy, Continuation continuation) {
        super(2, continuation);
        this.lazyHolder = lazy;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NetworkStateInitializer((Lazy) this.lazyHolder, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((NetworkStateInitializer) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Resuming with a failure throws here instead of initializing.
        ResultKt.throwOnFailure(result);
        ((NetworkStateManager) ((Lazy) this.lazyHolder).getValue()).initNetworkStateManager();
        return Unit.INSTANCE;
    }
}
