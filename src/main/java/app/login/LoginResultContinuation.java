/*
 * Coroutine body that passes a stored login API result and a remember-me flag to the login view
 * model's result handler when it runs.
 */
package app.login;

import result.ApiResult;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoginResultContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel viewModel;
    public final ApiResult result;
    /**
     * Passed unchanged to the handler together with the result.
     */
    public final boolean rememberMe;

    public LoginResultContinuation(LoginViewModel loginViewModel, ApiResult apiResult, boolean bl, Continuation continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.result = apiResult;
        this.rememberMe = bl;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each create copies all three captured values into a new instance bound to the given
        // continuation.
        return new LoginResultContinuation(this.viewModel, this.result, this.rememberMe, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoginResultContinuation) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, so the handler runs only after a normal resume.
        ResultKt.throwOnFailure(obj);
        LoginViewModel._access$handleLoginResult(this.viewModel, this.result, this.rememberMe);
        return Unit.INSTANCE;
    }
}
