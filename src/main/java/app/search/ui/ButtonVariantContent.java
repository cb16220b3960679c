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
     * n is the changed flags, n2 the extra flags and n3 the variant. The callbacks and text are
     * taken in a different order from the one the callees receive them in.
     */
    public ButtonVariantContent(int n, int n2, int n3, Modifier object, Function0 function0, String string, boolean bl) {
        this.variant = n3;
        this.modifier = object;
        this.text = string;
        this.enabled = bl;
        this.onClick = function0;
        this.changedFlags = n;
        this.extraFlags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer ic = (Composer)object;
        ((Number)((Number)object2)).intValue();
        int n = this.variant;
        int n2 = 1;
        // The forced-flag value is computed once and shared by every variant.
        int n3 = RecomposeScopeImplKt.updateChangedFlags(n2 | this.changedFlags);
        // 0 is the filter button, 1 search, 2 secondary and 3 tertiary. Any other value draws
        // AlarmPrerequisiteCard.
        switch (n) {
            default: {
                Modifier modifier = this.modifier;
                object = this.text;
                n = this.extraFlags;
                object2 = this.onClick;
                // extraFlags is passed through unchanged as the last argument, after the updated
                // changed flags.
                AlarmPrerequisiteCardKt.AlarmPrerequisiteCard(modifier, (String)object, this.enabled, (Function0)object2, ic, n3, n);
                break;
            }
            case 3: {
                Modifier modifier = this.modifier;
                object = this.text;
                n = this.extraFlags;
                object2 = this.onClick;
                TertiaryButtons.TertiaryButton(modifier, (String)object, this.enabled, (Function0)object2, ic, n3, n);
                break;
            }
            case 2: {
                Modifier modifier = this.modifier;
                object = this.text;
                n = this.extraFlags;
                object2 = this.onClick;
                SecondaryButtonKt.SecondaryButton(modifier, (String)object, this.enabled, (Function0)object2, ic, n3, n);
                break;
            }
            case 1: {
                Modifier modifier = this.modifier;
                object = this.text;
                n = this.extraFlags;
                object2 = this.onClick;
                SearchButtonKt.SearchButton(modifier, (String)object, this.enabled, (Function0)object2, ic, n3, n);
                break;
            }
            case 0: {
                Modifier modifier = this.modifier;
                object = this.text;
                n = this.extraFlags;
                object2 = this.onClick;
                SearchFilterButtonKt.SearchFilterButton(modifier, (String)object, this.enabled, (Function0)object2, ic, n3, n);
            }
        }
        return Unit.INSTANCE;
    }
}
