/*
 * Re-enters one of five button-style composables with the same captured modifier, text, enabled
 * flag and click callback, chosen by variant. invoke builds fresh flags from the stored
 * changedFlags, not from its second argument. It forwards extraFlags untouched as the last
 * argument of every callee.
 */
package app.search.ui;

import androidx.compose.ui.Modifier;

import app.buttons.SearchButtonKt;
import app.buttons.SecondaryButtonKt;
import app.buttons.TertiaryButtons;

import alarm.ui.AlarmPrerequisiteCardKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/* Recomposes the button or card selected by variant. */
public final class ButtonVariantContent
implements Function2 {
    public final int variant;
    public final int changedFlags;
    public final boolean enabled;
    public final int extraFlags;
    public final Modifier modifier;
    public final Function0 onClick;
    public final String text;

    /**
     * The callbacks and text are taken in a different order from the one the callees receive them
     * in.
     */
    public ButtonVariantContent(int changedFlags, int extraFlags, int variant, Modifier modifier, Function0 onClick, String text, boolean enabled) {
        // All fields are stored as given; changedFlags and extraFlags are read only inside invoke.
        this.variant = variant;
        this.modifier = modifier;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        // ORing 1 sets bit 0 before updateChangedFlags runs; for example stored flags 6 go in as
        // 7.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1 | this.changedFlags);
        // Variants 0 to 3 pick the search filter, search, secondary and tertiary buttons; any
        // other value, including 4 and negatives, draws AlarmPrerequisiteCard.
        switch (this.variant) {
            default: {
                AlarmPrerequisiteCardKt.AlarmPrerequisiteCard(this.modifier, this.text, this.enabled, this.onClick, composer, changed, this.extraFlags);
                break;
            }
            case 3: {
                TertiaryButtons.TertiaryButton(this.modifier, this.text, this.enabled, this.onClick, composer, changed, this.extraFlags);
                break;
            }
            case 2: {
                SecondaryButtonKt.SecondaryButton(this.modifier, this.text, this.enabled, this.onClick, composer, changed, this.extraFlags);
                break;
            }
            case 1: {
                SearchButtonKt.SearchButton(this.modifier, this.text, this.enabled, this.onClick, composer, changed, this.extraFlags);
                break;
            }
            case 0: {
                // Case 0 comes last and needs no break, but a case added after it would require
                // one here to stop fall-through.
                SearchFilterButtonKt.SearchFilterButton(this.modifier, this.text, this.enabled, this.onClick, composer, changed, this.extraFlags);
            }
        }
        return Unit.INSTANCE;
    }
}
