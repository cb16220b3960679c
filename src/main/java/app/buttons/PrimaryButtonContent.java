/*
 * Restart lambda for PrimaryButton: when Compose re-runs this scope it calls
 * PodcastPlayerKt.PrimaryButton_uDo3WH8 again with the arguments saved at construction and the
 * composer it is given, then returns Unit.
 */
package app.buttons;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PrimaryButtonContent implements Function2 {
    public final Modifier modifier;

    public final String label;

    public final boolean enabled;

    public final long color;

    public final Function0 onClick;

    public final int changedFlags;

    public final int defaultFlags;

    public PrimaryButtonContent(Modifier modifier, String label, boolean enabled, long color, Function0 onClick, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.label = label;
        this.enabled = enabled;
        this.color = color;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changedFlags | 1 sets the force bit so the replayed call runs instead of skipping, and
        // updateChangedFlags adapts the saved flags for the new call; defaultFlags passes through
        // unchanged so parameters that used defaults keep them.
        PodcastPlayerKt.PrimaryButton_uDo3WH8(this.modifier, this.label, this.enabled, this.color, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
