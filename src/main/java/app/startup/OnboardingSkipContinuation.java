package app.startup;

/**
 * Same as GoNextStepContinuation, but it records the onboarding skip under the StartUp tag before
 * advancing.
 */
public final class OnboardingSkipContinuation extends Ui.m_2 implements dj.o_2 {
    public final StartUpViewModel viewModel;

    public OnboardingSkipContinuation(Si.d_2 continuation, StartUpViewModel startUpViewModel) {
        super(2, continuation);
        this.viewModel = startUpViewModel;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new OnboardingSkipContinuation(continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((OnboardingSkipContinuation) this.create((Hk.P) coroutineScope, (Si.d_2) continuation)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ni.w_2.throwOnFailure(obj);
        em.a_2 forest = em.c_2.Forest;
        // The tag is set again right before each message.
        forest.tag("StartUp");
        forest.d("onboardingSkipped - goNextStep");
        this.viewModel.goNextStep();
        return Ni.Q.INSTANCE;
    }
}
