/*
 * Kotlin suspend lambda of two arguments that, when run, gets the AutoSessionManager from a shared
 * Lazy and calls initCarConnection on it. invoke builds a fresh copy through create, which keeps
 * the same Lazy, then runs invokeSuspend with Unit. The Lazy is only read inside invokeSuspend, so
 * the manager is obtained when the block runs, not when it is built.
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

public final class CarConnectionInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object lazyHolder;

    public CarConnectionInitializer(Lazy lazy, Continuation continuation) {
        super(2, continuation);
        this.lazyHolder = lazy;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The first argument is dropped; only the Lazy carries over to the copy.
        return new CarConnectionInitializer((Lazy) this.lazyHolder, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((CarConnectionInitializer) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so initCarConnection is then skipped.
        ResultKt.throwOnFailure(result);
        ((AutoSessionManager) ((Lazy) this.lazyHolder).getValue()).initCarConnection();
        return Unit.INSTANCE;
    }
}
