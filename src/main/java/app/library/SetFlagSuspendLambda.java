package app.library;

import Kk.t2_2;

/**
 * Suspend body that hands TRUE to the view model's cleanUpDone. It finishes in one call and never
 * suspends.
 */
public final class SetFlagSuspendLambda extends Ui.m_2 implements dj.o_2 {

    public final OfflineEpisodesViewModel viewModel;

    public SetFlagSuspendLambda(OfflineEpisodesViewModel offlineEpisodesViewModel, Si.d_2 continuation) {
        super(2, continuation);
        this.viewModel = offlineEpisodesViewModel;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new SetFlagSuspendLambda(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance, so every run has its own continuation.
        return ((SetFlagSuspendLambda) create((Hk.P) obj, (Si.d_2) obj2)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ti.a_2 coroutineSingletons = Ti.a_2.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before cleanUpDone is touched.
        Ni.w_2.throwOnFailure(obj);
        OfflineEpisodesViewModel offlineEpisodesViewModel = this.viewModel;
        Boolean bool = Boolean.TRUE;
        t2_2 mutableStateFlow = offlineEpisodesViewModel.cleanUpDone;
        // This forces a null check on the flow before it is written.
        mutableStateFlow.getClass();
        mutableStateFlow.c(null, bool);
        return Ni.Q.INSTANCE;
    }
}
