/*
 * Coroutine body that hands Boolean.TRUE to the offline episodes view model's cleanUpDone
 * MutableStateFlow through that flow's c method, with null as the first argument, and then
 * completes with Unit. A call to invoke builds a fresh instance through create and runs it at
 * once; the body has no suspension point.
 */
package app.library;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetFlagSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final OfflineEpisodesViewModel viewModel;

    public SetFlagSuspendLambda(OfflineEpisodesViewModel offlineEpisodesViewModel, Continuation continuation) {
        // The arity of 2 counts the coroutine scope plus the continuation.
        super(2, continuation);
        this.viewModel = offlineEpisodesViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The first argument is ignored; the copy keeps only the view model and the new
        // continuation.
        return new SetFlagSuspendLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Passing anything other than a CoroutineScope or a Continuation throws
        // ClassCastException.
        return ((SetFlagSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the incoming result is a failure, its exception is rethrown before the flow is
        // touched.
        ResultKt.throwOnFailure(obj);
        OfflineEpisodesViewModel offlineEpisodesViewModel = this.viewModel;
        Boolean bool = Boolean.TRUE;
        MutableStateFlow mutableStateFlow = offlineEpisodesViewModel.cleanUpDone;
        // If cleanUpDone is null, getClass throws NullPointerException here, before c runs.
        mutableStateFlow.getClass();
        mutableStateFlow.c(null, bool);
        return Unit.INSTANCE;
    }
}
