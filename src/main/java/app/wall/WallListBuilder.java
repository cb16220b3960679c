/*
 * Converts a podcast data list through WallItemBuilder and publishes it as a static wall success
 * state on a WallViewModel's wallStateFlow. No layout LiveData or search text is read or written,
 * and any state already in the flow is replaced without a check. create and invoke copy the
 * captured view model, name and list onto a new continuation, and the body does not suspend.
 */
package app.wall;

import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.search.ui.SearchUiState;

/**
 * Publishes a success state built from $wallPodcastData. Here $wallName fills the first
 * WallStaticSearch field, where WallCellsLoader passes the search text.
 */
public final class WallListBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WallViewModel this$0;
    public final String $wallName;
    public final List $wallPodcastData;

    public WallListBuilder(WallViewModel wallViewModel, String wallName, List wallPodcastData, Continuation continuation) {
        super(2, continuation);
        this.this$0 = wallViewModel;
        this.$wallName = wallName;
        this.$wallPodcastData = wallPodcastData;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new WallListBuilder(this.this$0, this.$wallName, this.$wallPodcastData, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WallListBuilder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        WallViewModel wallViewModel = this.this$0;
        // The converted list, not the captured input, goes into the state.
        List builtList = WallItemBuilder.INSTANCE.build(this.$wallPodcastData);
        WallStaticSearch wallSearchState = new WallStaticSearch(this.$wallName, builtList);
        SearchUiState.WallUiStateSuccess wallUiStateSuccess = new SearchUiState.WallUiStateSuccess(wallSearchState);
        // Unlike in WallCellsLoader, this write is unconditional, so it also replaces a searched
        // list.
        MutableStateFlow wallStateFlow = wallViewModel.wallStateFlow;
        wallStateFlow.setValue(wallUiStateSuccess);
        return Unit.INSTANCE;
    }
}
