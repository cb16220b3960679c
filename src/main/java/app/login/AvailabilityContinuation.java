package app.login;

import result.ApiResult;

/**
 * Passes an availability ApiResult to the view model's handler. create copies the view model and
 * the result, so every run handles the same pair.
 */
public final class AvailabilityContinuation extends Ui.m_2 implements dj.o_2 {
    public final LoginViewModel viewModel;
    public final ApiResult result;

    public AvailabilityContinuation(LoginViewModel loginViewModel, ApiResult apiResult, Si.d_2 continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.result = apiResult;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new AvailabilityContinuation(this.viewModel, this.result, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AvailabilityContinuation) create((Hk.P) coroutineScope, (Si.d_2) continuation)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in is rethrown before the handler is reached.
        Ni.w_2.throwOnFailure(obj);
        LoginViewModel._access$handleAvailabilityResult(this.viewModel, this.result);
        return Ni.Q.INSTANCE;
    }
}
