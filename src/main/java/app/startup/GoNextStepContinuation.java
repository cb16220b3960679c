/*
 * Coroutine body that moves the startup view model to its next step.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GoNextStepContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StartUpViewModel viewModel;

    /**
     * In this constructor the continuation comes before the view model.
     */
    public GoNextStepContinuation(Continuation continuation, StartUpViewModel startUpViewModel) {
        super(2, continuation);
        this.viewModel = startUpViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance bound to the given continuation and sharing the same
        // view model.
        return new GoNextStepContinuation(continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GoNextStepContinuation) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume value, so goNextStep runs only after a normal resume.
        ResultKt.throwOnFailure(result);
        this.viewModel.goNextStep();
        return Unit.INSTANCE;
    }
}
