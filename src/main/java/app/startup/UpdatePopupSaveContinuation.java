/*
 * Coroutine body that saves the view model's current launch count through saveLastUpdatePopup on
 * its data store repository.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdatePopupSaveContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StartUpViewModel viewModel;

    public UpdatePopupSaveContinuation(Continuation continuation, StartUpViewModel startUpViewModel) {
        super(2, continuation);
        this.viewModel = startUpViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A fresh instance per launch, bound to the given continuation.
        return new UpdatePopupSaveContinuation(continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdatePopupSaveContinuation) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume value, so nothing is saved in that case.
        ResultKt.throwOnFailure(result);
        // The launch count is read when the coroutine runs, not when it was created.
        this.viewModel.getDataStoreRepository().saveLastUpdatePopup(this.viewModel.getNumberLaunch());
        return Unit.INSTANCE;
    }
}
