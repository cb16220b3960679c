/*
 * Publishes a web-radio wall success state built from a name and item list given by the caller. It
 * reuses the meta of the wall last stored in the view model's wallWebRadioData. The result is
 * written to wallStateFlow only, and wallWebRadioData, the search flag and screen tags are left as
 * they are. create and invoke copy the captured view model, name and list onto a new continuation
 * and run the body, which has no suspension point.
 */
package app.wall;

import kotlinx.coroutines.flow.MutableStateFlow;

import fr.zenrevan.nrjnetwork.model.LayoutItemsCount;
import fr.zenrevan.nrjnetwork.model.MetaWall;
import fr.zenrevan.nrjnetwork.model.response.ApiWall;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.search.ui.SearchUiState;

public final class MetaWallLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebRadioViewModel this$0;
    public final String $wallName;
    public final List $data;

    public MetaWallLoader(WebRadioViewModel webRadioViewModel, String wallName, List data, Continuation continuation) {
        super(2, continuation);
        this.this$0 = webRadioViewModel;
        this.$wallName = wallName;
        this.$data = data;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MetaWallLoader(this.this$0, this.$wallName, this.$data, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MetaWallLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MetaWall metaWall;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        WebRadioViewModel webRadioViewModel = this.this$0;
        // Holds the ApiWall that ApiWallResultUpdater stores on success. It is null until a
        // success has been applied.
        ApiWall apiWall = (ApiWall) webRadioViewModel.wallWebRadioData.getValue();
        // Falls back to a meta with empty strings and a LayoutItemsCount of 1 and 1 when no wall
        // was stored or its meta is null, so the state can still be built.
        if (apiWall == null || (metaWall = apiWall.getMeta()) == null) {
            metaWall = new MetaWall("", "", new LayoutItemsCount(1, 1));
        }
        // $wallName takes the first field, where ApiWallResultUpdater passes an empty string.
        WallWebradioSearch webRadioWallWebradioSearch = new WallWebradioSearch(this.$wallName, this.$data, metaWall);
        SearchUiState.WallUiStateSuccess wallUiStateSuccess = new SearchUiState.WallUiStateSuccess(webRadioWallWebradioSearch);
        MutableStateFlow wallStateFlow = webRadioViewModel.wallStateFlow;
        wallStateFlow.setValue(wallUiStateSuccess);
        return Unit.INSTANCE;
    }
}
