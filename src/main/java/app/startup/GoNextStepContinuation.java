package app.startup;

/**
 * Advances startup by one step each time invokeSuspend completes.
 */
public final class GoNextStepContinuation extends Ui.m_2 implements dj.o_2 {
    public final StartUpViewModel viewModel;

    public GoNextStepContinuation(Si.d_2 continuation, StartUpViewModel startUpViewModel) {
        super(2, continuation);
        this.viewModel = startUpViewModel;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new GoNextStepContinuation(continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((GoNextStepContinuation) this.create((Hk.P) coroutineScope, (Si.d_2) continuation)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If this throws, goNextStep is not reached.
        Ni.w_2.throwOnFailure(obj);
        this.viewModel.goNextStep();
        return Ni.Q.INSTANCE;
    }
}
