/*
 * Applies the result of a web-radio wall request to a WebRadioViewModel, and on either branch
 * publishes a new wall state and the search visibility flag. The view model and the result are
 * captured at construction. create copies them onto a new continuation, and invoke runs that copy
 * through invokeSuspend with Unit. The body has no suspension point, so one call runs it to
 * completion. On success the ApiWall is stored in wallWebRadioData before the state is published,
 * and MetaWallLoader later reads its meta from that same LiveData.
 */
package app.wall;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.lifecycle.MutableLiveData;

import fr.zenrevan.nrjnetwork.model.response.ApiWall;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import fr.zenrevan.nrjnetwork.api.AkamaiResult;
import fr.zenrevan.nrjnetwork.api.Failure;
import fr.zenrevan.nrjnetwork.api.Success;

import app.search.ui.SearchUiState;

public final class ApiWallResultUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Result to apply. Only Success and Failure are accepted.
     */
    public final AkamaiResult $result;
    /**
     * View model whose LiveData and state flow are written.
     */
    public final WebRadioViewModel this$0;

    public ApiWallResultUpdater(AkamaiResult akamaiResult, WebRadioViewModel webRadioViewModel, Continuation continuation) {
        super(2, continuation);
        this.$result = akamaiResult;
        this.this$0 = webRadioViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApiWallResultUpdater(this.$result, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApiWallResultUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Rethrows first if the coroutine was resumed with a failure, then branches on the result
     * type.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AkamaiResult akamaiResult = this.$result;
        WebRadioViewModel viewModel = this.this$0;
        MutableLiveData shouldShowSearchMutable = viewModel.shouldShowSearchMutable;
        MutableStateFlow wallStateFlow = viewModel.wallStateFlow;
        if (akamaiResult instanceof Success) {
            Success success = (Success) akamaiResult;
            // Stored here so that later state builds can reuse this wall's meta.
            viewModel.wallWebRadioData.setValue((ApiWall) success.value);
            // The search text starts empty, so the state shows the full data list.
            SearchUiState.WallUiStateSuccess wallUiStateSuccess = new SearchUiState.WallUiStateSuccess(new WallWebradioSearch("", ((ApiWall) success.value).getData(), ((ApiWall) success.value).getMeta()));
            wallStateFlow.setValue(wallUiStateSuccess);
            // Search is shown only above 18 items: 19 items gives true, and 18 gives false.
            shouldShowSearchMutable.setValue(((ApiWall) success.value).getData().size() > 18);
            viewModel.sendTagScreen(((ApiWall) success.value).getMeta().getAnalyticId());
        } else {
            // Any AkamaiResult other than Success or Failure throws NoWhenBranchMatchedException before the view model
            // is touched.
            if (!(akamaiResult instanceof Failure)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            // Search is hidden before the error state is published.
            shouldShowSearchMutable.setValue(Boolean.FALSE);
            SearchUiState.Error wallUiStateFailure = new SearchUiState.Error(((Failure) akamaiResult).error);
            wallStateFlow.setValue(wallUiStateFailure);
        }
        return Unit.INSTANCE;
    }
}
