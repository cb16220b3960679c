package app.startup;

/**
 * Saves the view model's launch count through saveLastUpdatePopup. With numberLaunch 12, 12 is
 * stored.
 */
public final class UpdatePopupSaveContinuation extends Ui.m_2 implements dj.o_2 {
    public final StartUpViewModel viewModel;

    public UpdatePopupSaveContinuation(Si.d_2 continuation, StartUpViewModel startUpViewModel) {
        super(2, continuation);
        this.viewModel = startUpViewModel;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new UpdatePopupSaveContinuation(continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdatePopupSaveContinuation) this.create((Hk.P) coroutineScope, (Si.d_2) continuation)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in stops the save.
        Ni.w_2.throwOnFailure(obj);
        this.viewModel.dataStoreRepository.saveLastUpdatePopup(this.viewModel.numberLaunch);
        return Ni.Q.INSTANCE;
    }
}
