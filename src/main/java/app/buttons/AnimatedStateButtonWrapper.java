package app.buttons;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for AnimatedStateButton. It keeps no second mask, so only the changed flags are
 * forwarded.
 */
public final class AnimatedStateButtonWrapper implements Function2 {
    public final AnimatedStateButtonConfiguration state;
    public final boolean enabled;
    public final int changedBits;

    public AnimatedStateButtonWrapper(AnimatedStateButtonConfiguration animatedStateButtonConfiguration, boolean bl, int n) {
        this.state = animatedStateButtonConfiguration;
        this.enabled = bl;
        this.changedBits = n;
    }

    @Override
    public final Object invoke(Object composer, Object unusedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number) unusedFlags).intValue();
        // Bit 0 is set so the recomposition is forced rather than skipped.
        AnimatedStateButtonKt.AnimatedStateButton((AnimatedStateButtonConfiguration)this.state, (boolean)this.enabled, (Composer)composer2, (int)RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)));
        return (Object)kotlin.Unit.INSTANCE;
    }
}
