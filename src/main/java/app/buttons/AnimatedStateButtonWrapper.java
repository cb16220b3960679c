/*
 * Replays an AnimatedStateButton call with the configuration and selected flag captured at
 * construction, so Compose can run it again with a fresh Composer and an int mask.
 */
package app.buttons;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

public final class AnimatedStateButtonWrapper implements Function2 {
    public final AnimatedStateButtonConfiguration state;
    public final boolean selected;
    /**
     * Changed mask from the first call. On replay it is passed on with bit 0 set, which makes the
     * callee run its body instead of skipping.
     */
    public final int changedBits;

    public AnimatedStateButtonWrapper(AnimatedStateButtonConfiguration state, boolean selected, int changedBits) {
        this.state = state;
        this.selected = selected;
        this.changedBits = changedBits;
    }

    /**
     * The incoming int is unboxed and then dropped, so a non-Number second argument throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object composerArg, Object unusedFlags) {
        Composer composer = (Composer) composerArg;
        ((Number) unusedFlags).intValue();
        AnimatedStateButtonKt.AnimatedStateButton(this.state, this.selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
        return kotlin.Unit.INSTANCE;
    }
}
