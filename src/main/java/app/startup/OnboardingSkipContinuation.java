/*
 * Coroutine body that logs an onboarding skip under the StartUp tag and then moves the startup
 * view model to its next step.
 */
package app.startup;

import timber.log.Timber;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OnboardingSkipContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StartUpViewModel viewModel;

    public OnboardingSkipContinuation(Continuation continuation, StartUpViewModel startUpViewModel) {
        super(2, continuation);
        this.viewModel = startUpViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OnboardingSkipContinuation(continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a new instance bound to the given continuation and runs its body at
        // once.
        return ((OnboardingSkipContinuation) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown, so neither the log nor the step change happens.
        ResultKt.throwOnFailure(result);
        Timber.Forest forest = Timber.Forest;
        forest.tag("StartUp");
        forest.d("onboardingSkipped - goNextStep");
        // Runs after the log line, so the message always comes before the step change.
        this.viewModel.goNextStep();
        return Unit.INSTANCE;
    }
}
