/*
 * Runs the offline episodes view model's cleanUp once as a coroutine body and completes with Unit.
 * A call to invoke builds a fresh instance bound to the same view model through create and runs
 * invokeSuspend on it straight away. That body contains no suspension point, so the call finishes
 * in one step.
 */
package app.library;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CleanUpSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final OfflineEpisodesViewModel viewModel;

    public CleanUpSuspendLambda(OfflineEpisodesViewModel offlineEpisodesViewModel, Continuation continuation) {
        // The arity of 2 counts the coroutine scope plus the continuation.
        super(2, continuation);
        this.viewModel = offlineEpisodesViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the view model and the new continuation carry over
        // to the fresh instance.
        return new CleanUpSuspendLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope must be a CoroutineScope and the continuation a Continuation, otherwise the
        // casts throw ClassCastException.
        return ((CleanUpSuspendLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the result passed in is a failure, its exception is rethrown here and cleanUp is not
        // called.
        ResultKt.throwOnFailure(result);
        this.viewModel.cleanUp();
        return Unit.INSTANCE;
    }
}
