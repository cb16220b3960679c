/*
 * Restart lambda for PlayerRoundedActionButton: it keeps every argument of one call, from modifier
 * and size through tint, enabled and onClick, and replays that call with a new composer when
 * Compose re-runs the scope.
 */
package app.buttons;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.RecomposeScopeImplKt;

import ui.controls.PlayerContentType;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RoundedActionButtonContent implements Function2 {
    public final Modifier modifier;

    public final ButtonSize size;

    public final PlayerContentType contentType;

    public final PlayButtonState state;

    public final boolean selected;

    public final boolean loading;

    public final long tint;

    public final boolean enabled;

    public final Function0 onClick;

    public final int changedFlags;

    public final int defaultFlags;

    public RoundedActionButtonContent(Modifier modifier, ButtonSize size, PlayerContentType contentType, PlayButtonState playButtonState, boolean selected, boolean loading, long tint, boolean enabled, Function0 onClick, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.size = size;
        this.contentType = contentType;
        this.state = playButtonState;
        this.selected = selected;
        this.loading = loading;
        this.tint = tint;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changedFlags | 1 forces the replay to run instead of skipping; defaultFlags passes
        // through unchanged so parameters that used defaults keep them.
        PlayerActionButtons.PlayerRoundedActionButton_mwpFuRA(this.modifier, this.size, this.contentType, this.state, this.selected, this.loading, this.tint, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
