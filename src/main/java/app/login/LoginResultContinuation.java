package app.login;

import result.ApiResult;

/**
 * Works like AvailabilityContinuation but for a login result. rememberMe travels with it and
 * reaches handleLoginResult unchanged.
 */
public final class LoginResultContinuation extends Ui.m_2 implements dj.o_2 {
    public final LoginViewModel viewModel;
    public final ApiResult result;
    public final boolean rememberMe;

    public LoginResultContinuation(LoginViewModel loginViewModel, ApiResult apiResult, boolean bl, Si.d_2 continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.result = apiResult;
        this.rememberMe = bl;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new LoginResultContinuation(this.viewModel, this.result, this.rememberMe, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoginResultContinuation) this.create((Hk.P) coroutineScope, (Si.d_2) continuation)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in is rethrown, so the result is then never handled.
        Ni.w_2.throwOnFailure(obj);
        LoginViewModel._access$handleLoginResult(this.viewModel, this.result, this.rememberMe);
        return Ni.Q.INSTANCE;
    }
}
