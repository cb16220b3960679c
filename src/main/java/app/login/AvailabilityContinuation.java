/*
 * Coroutine body that hands a stored API result to the login view model's availability handler
 * when it runs.
 */
package app.login;

import result.ApiResult;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AvailabilityContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel viewModel;
    public final ApiResult result;

    public AvailabilityContinuation(LoginViewModel loginViewModel, ApiResult apiResult, Continuation continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.result = apiResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AvailabilityContinuation(this.viewModel, this.result, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // create builds a fresh instance bound to the given continuation, so each launch gets its
        // own copy; invokeSuspend then runs at once with Unit.
        return ((AvailabilityContinuation) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resume value is a failure, so the handler runs only after a normal
        // resume.
        ResultKt.throwOnFailure(obj);
        // Goes through a static accessor that takes the view model as its first argument.
        LoginViewModel._access$handleAvailabilityResult(this.viewModel, this.result);
        return Unit.INSTANCE;
    }
}
