package app.library;

/**
 * Suspend body that calls cleanUp on the view model once per run, without suspending.
 */
public final class CleanUpSuspendLambda extends Ui.m_2 implements dj.o_2 {

    public final OfflineEpisodesViewModel viewModel;

    public CleanUpSuspendLambda(OfflineEpisodesViewModel offlineEpisodesViewModel, Si.d_2 continuation) {
        super(2, continuation);
        this.viewModel = offlineEpisodesViewModel;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new CleanUpSuspendLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CleanUpSuspendLambda) create((Hk.P) obj, (Si.d_2) obj2)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ti.a_2 coroutineSingletons = Ti.a_2.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so cleanUp is skipped.
        Ni.w_2.throwOnFailure(obj);
        this.viewModel.cleanUp();
        return Ni.Q.INSTANCE;
    }
}
