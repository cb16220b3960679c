/*
 * Applies a layout choice to a WallViewModel, then republishes the wall's static cell list unless
 * a search is holding the current list. The layout index $current and the device type pick the
 * cross-axis count through WallLayouts for the params' base type. The next layout and the
 * multiple-layout flag are updated after it. All three LiveData writes happen before the search
 * check, so they take effect even when the state is left alone. create and invoke copy the
 * captured view model and index onto a new continuation, and the body never suspends.
 */
package app.wall;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.lifecycle.MutableLiveData;

import app.core.WallLayouts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.alarm.WallStaticParams;

import app.search.ui.AppState;
import app.search.ui.SearchUiState;

public final class WallCellsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WallViewModel this$0;
    /**
     * Layout index passed to getWallLayout.
     */
    public final int $current;

    public WallCellsLoader(WallViewModel wallViewModel, int current, Continuation continuation) {
        super(2, continuation);
        this.this$0 = wallViewModel;
        this.$current = current;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new WallCellsLoader(this.this$0, this.$current, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WallCellsLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        WallViewModel wallViewModel = this.this$0;
        MutableLiveData crossAxisCount = wallViewModel._crossAxisCount;
        WallLayouts wallLayouts = WallLayouts.INSTANCE;
        WallStaticParams wallStaticParams = wallViewModel.params;
        String baseType = wallStaticParams.getBaseType();
        int current = this.$current;
        boolean isTablet = wallViewModel.isTablet;
        int wallLayout = wallLayouts.getWallLayout(baseType, current, isTablet);
        crossAxisCount.setValue(new Integer(wallLayout));
        MutableLiveData nextWallLayout = wallViewModel._nextWallLayout;
        // Computed only after _crossAxisCount holds the new value.
        int computedNextWallLayout = wallViewModel.getNextLayout();
        nextWallLayout.setValue(new Integer(computedNextWallLayout));
        wallViewModel._hasMultipleLayout.setValue(wallLayouts.hasMultipleWallLayout(wallStaticParams.getBaseType(), isTablet));
        // searchText can still hold null if it was never set. The cell list comes from wallData,
        // not from a network result. A shown wall with a search text keeps its searched list.
        String searchText = (String) wallViewModel._lastSearchText.getValue();
        // With text "jazz" and a state that is not an AppState, the body returns here. Null text,
        // empty text or an AppState state falls through and publishes.
        if (searchText != null && !searchText.isEmpty() && !(wallViewModel.wallStateFlow.getValue() instanceof AppState)) {
            return Unit.INSTANCE;
        }
        // The list is rebuilt from the params on each run. The search text, which may be null or
        // empty, is carried into the state.
        SearchUiState.WallUiStateSuccess wallUiStateSuccess = new SearchUiState.WallUiStateSuccess(new WallStaticSearch((String) wallViewModel._lastSearchText.getValue(), WallViewModel.Companion.getWallCellList(wallStaticParams)));
        MutableStateFlow wallStateFlow = wallViewModel.wallStateFlow;
        wallStateFlow.setValue(wallUiStateSuccess);
        return Unit.INSTANCE;
    }
}
