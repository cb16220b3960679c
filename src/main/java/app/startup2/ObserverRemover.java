/*
 * Runs as a coroutine body: invoke makes a new instance through create, bound to the same Lazy and
 * the given continuation, and calls invokeSuspend with Unit. The Lazy is read only inside
 * invokeSuspend, so the AutoSessionManager is obtained when the block runs, not when it is built.
 */
package app.startup2;

import app.auto.AutoSessionManager;
import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument suspend block that removes the observer from the AutoSessionManager held by a shared Lazy.
 */
public final class ObserverRemover extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Final and set once by the constructor; copies made by create share it, so all of them reach
     * the same manager.
     */
    public final Object lazyHolder;

    public ObserverRemover(Lazy lazy, Continuation continuation) {
        super(2, continuation);
        this.lazyHolder = lazy;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ObserverRemover((Lazy) this.lazyHolder, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ObserverRemover) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ((AutoSessionManager) ((Lazy) this.lazyHolder).getValue()).removeObserver();
        return Unit.INSTANCE;
    }
}
