/*
 * Coroutine body that consumes a one-shot clear request. When clearFlag holds true it calls
 * viewModel.clearData, then on every run it sets the flag back to false. It finishes without
 * suspending.
 */
package app.search.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ClearDataEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState clearFlag;
    public final SearchViewModel viewModel;

    public ClearDataEffect(MutableState mutableState, SearchViewModel searchViewModel, Continuation continuation) {
        super(2, continuation);
        this.clearFlag = mutableState;
        this.viewModel = searchViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh copy bound to the same flag and view model; the incoming value
        // is ignored.
        return new ClearDataEffect(this.clearFlag, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearDataEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The flag must be read before it is reset; with the two steps reversed, clearData would
        // never run.
        if (((Boolean) this.clearFlag.getValue()).booleanValue()) {
            this.viewModel.clearData();
        }
        // The reset happens even when nothing was cleared, so a later run clears only if the flag
        // is set to true again in between.
        this.clearFlag.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
