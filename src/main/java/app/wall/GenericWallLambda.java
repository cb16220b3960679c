/*
 * Re-runs one of two wall composables with the arguments captured at its original call, acting as
 * a Function2 that takes a Composer. classId chooses the target: 0 runs GenericDynamicWall and
 * every other value runs GenericStaticWall, both with the same argument list. Each call takes the
 * Composer from the first argument and ignores the second.
 */
package app.wall;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import androidx.compose.foundation.lazy.grid.LazyGridState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.wall.render.InteractionHandler;

public final class GenericWallLambda implements Function2 {
    /**
     * Selector read in invoke. Only 0 is told apart from all other values.
     */
    public final int classId;
    public final Modifier $modifier;
    /**
     * Holds the LazyGridState forwarded as the second argument.
     */
    public final LazyGridState $$this$WallContent;
    public final List $items;
    public final int $crossAxisCount;
    public final InteractionHandler $wallStyle;
    public final float $wallTextScale;
    public final float $wallTopMarginLoading;
    public final boolean $$enableLoading;
    /**
     * Change flags from the original call. invoke sets their lowest bit and passes them through
     * updateChangedFlags before forwarding them.
     */
    public final int $$changed;
    /**
     * Default-argument mask, forwarded unchanged.
     */
    public final int $$default;

    public GenericWallLambda(Modifier modifier, LazyGridState layoutState, List list, int i, InteractionHandler interactionHandler, float f, float f2, boolean z, int i2, int i3, int classId) {
        this.classId = classId;
        this.$modifier = modifier;
        this.$$this$WallContent = layoutState;
        this.$items = list;
        this.$crossAxisCount = i;
        this.$wallStyle = interactionHandler;
        this.$wallTextScale = f;
        this.$wallTopMarginLoading = f2;
        this.$$enableLoading = z;
        this.$$changed = i2;
        this.$$default = i3;
    }

    /**
     * obj must be a Composer, or the cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (classId) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // The lowest bit is OR-ed in on every call, so a stored value of 4 forwards 5
                    // into updateChangedFlags.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    GenericDynamicWallKt.GenericDynamicWall_1tP8Re8(this.$modifier, this.$$this$WallContent, this.$items, this.$crossAxisCount, this.$wallStyle, this.$wallTextScale, this.$wallTopMarginLoading, this.$$enableLoading, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                    GenericStaticWallKt.GenericStaticWall_1tP8Re8(this.$modifier, this.$$this$WallContent, this.$items, this.$crossAxisCount, this.$wallStyle, this.$wallTextScale, this.$wallTopMarginLoading, this.$$enableLoading, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
        }
    }
}
