/*
 * Applies the result of a podcast wall request to a PodcastWallViewModel by setting its uiState to
 * a success or error state. On success the raw result value is wrapped directly, and a screen tag
 * is sent with the wall's analytic id. On failure only the error is published. create and invoke
 * copy the captured result and view model onto a new continuation and run the body, which never
 * suspends.
 */
package app.wall;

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

public final class ResultStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Result to apply. Its Success value is cast to ApiWall when the tag is sent.
     */
    public final AkamaiResult $result;
    public final PodcastWallViewModel this$0;

    public ResultStateUpdater(AkamaiResult akamaiResult, PodcastWallViewModel podcastWallViewModel, Continuation continuation) {
        super(2, continuation);
        this.$result = akamaiResult;
        this.this$0 = podcastWallViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResultStateUpdater(this.$result, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResultStateUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AkamaiResult akamaiResult = this.$result;
        PodcastWallViewModel viewModel = this.this$0;
        if (akamaiResult instanceof Success) {
            // The value is wrapped as it is, with no search state built around it, unlike the
            // web-radio path.
            viewModel.uiState.setValue(new SearchUiState.WallUiStateSuccess(((Success) akamaiResult).value));
            // Runs after uiState is set. If the value is not an ApiWall, the cast throws
            // ClassCastException with the success state already published.
            viewModel.sendTagScreen(((ApiWall) ((Success) akamaiResult).value).getMeta().getAnalyticId());
        } else {
            // Only Success and Failure are handled. Any other AkamaiResult subtype throws NoWhenBranchMatchedException
            // before uiState is touched.
            if (!(akamaiResult instanceof Failure)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            // The error state carries the Failure's error object unchanged.
            viewModel.uiState.setValue(new SearchUiState.Error(((Failure) akamaiResult).error));
        }
        return Unit.INSTANCE;
    }
}
