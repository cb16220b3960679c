/*
 * Re-runs WallContent with the grid state, sizes, success state, item count and handler captured
 * at its original call. It takes the Composer from its first argument and ignores the second.
 */
package app.wall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.foundation.lazy.grid.LazyGridState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.wall.render.InteractionHandler;

import app.search.ui.SearchUiState;

public final class WallContentLambda implements Function2 {
    /**
     * Holds the LazyGridState forwarded as WallContent's first argument.
     */
    public final LazyGridState $modifier;
    public final float $width;
    public final float $height;
    public final SearchUiState.WallUiStateSuccess $wallItem;
    public final int $itemCount;
    public final InteractionHandler $wallStyle;
    /**
     * Change flags from the original call, forwarded with their lowest bit set.
     */
    public final int $$changed;

    public WallContentLambda(LazyGridState modifier, float f, float f2, SearchUiState.WallUiStateSuccess wallUiStateSuccess, int i, InteractionHandler interactionHandler, int changed) {
        this.$modifier = modifier;
        this.$width = f;
        this.$height = f2;
        this.$wallItem = wallUiStateSuccess;
        this.$itemCount = i;
        this.$wallStyle = interactionHandler;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // A stored 0 forwards 1 into updateChangedFlags, and a stored 6 forwards 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        WallUtilsKt.WallContent_o3XDK20(this.$modifier, this.$width, this.$height, this.$wallItem, this.$itemCount, this.$wallStyle, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
