/*
 * Two-argument suspend lambda that resolves a shared Lazy to a NetworkStateManager and calls
 * unregisterNetworkCallbackEvents on it, finishing with Unit without suspending. Each invoke goes
 * through create to get a new instance bound to the same Lazy and the caller's continuation, then
 * runs invokeSuspend.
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

public final class NetworkCallbackUnregisterer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object lazyHolder;

    public NetworkCallbackUnregisterer(Lazy lazy, Continuation continuation) {
        super(2, continuation);
        this.lazyHolder = lazy;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NetworkCallbackUnregisterer((Lazy) this.lazyHolder, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The first argument is ignored; the work depends only on the Lazy.
        return ((NetworkCallbackUnregisterer) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the manager is touched.
        ResultKt.throwOnFailure(result);
        ((NetworkStateManager) ((Lazy) this.lazyHolder).getValue()).unregisterNetworkCallbackEvents();
        return Unit.INSTANCE;
    }
}
