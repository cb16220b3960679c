/*
 * Replays a LikeButton_fWhpE4E call from DirectPlayerKt with the modifier, three flags, a long
 * count and the click callback captured at construction. Invoke passes them again with a fresh
 * Composer, the changed mask with bit 0 set through updateChangedFlags, and the extra mask
 * unchanged.
 */
package app.buttons;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class LikeButtonWrapper implements Function2 {
    public final Modifier modifier;
    public final boolean liked;
    public final boolean enabled;
    public final long count;
    public final boolean visible;
    public final Function0<kotlin.Unit> onClick;
    public final int changedBits;
    public final int extraBits;

    /**
     * The three booleans map in order: bl to liked, bl2 to enabled, bl3 to visible. Invoke passes
     * them back in that same order around the long count.
     */
    public LikeButtonWrapper(Modifier modifier, boolean bl, boolean bl2, long l, boolean bl3, Function0<kotlin.Unit> function0, int n, int n2) {
        this.modifier = modifier;
        this.liked = bl;
        this.enabled = bl2;
        this.count = l;
        this.visible = bl3;
        this.onClick = function0;
        this.changedBits = n;
        this.extraBits = n2;
    }

    /**
     * Each call re-runs the button with the captured values, so a changed count needs a new
     * wrapper. The unboxed second argument is dropped.
     */
    @Override
    public final Object invoke(Object composer, Object unusedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number)unusedFlags).intValue();
        DirectPlayerKt.LikeButton_fWhpE4E((Modifier) this.modifier, (boolean) this.liked, (boolean) this.enabled, (long) this.count, (boolean) this.visible, (Function0<kotlin.Unit>) this.onClick, (Composer) composer2, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
        return (Object)kotlin.Unit.INSTANCE;
    }
}
