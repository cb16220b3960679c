/*
 * Replays either a DateButton call or a Material IconToggleButton call with a new Composer, chosen
 * by the kind its constructor fixed. Fields are shared between the two forms: the Object and
 * kotlin.Function fields hold dates or callbacks depending on kind, and invoke casts them back. In
 * both forms the changed mask is passed on with bit 0 set through updateChangedFlags, and the
 * extra mask is passed as stored.
 */
package app.buttons;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import androidx.compose.material.IconButtonKt;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import java.util.Date;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

// Restart lambda for either the date button (kind 0) or an icon toggle button.
public final class DateButtonWrapper implements Function2 {
    /**
     * Set to 0 by the date constructor and 1 by the toggle constructor. Invoke treats any value
     * other than 0 as the toggle form.
     */
    public final int kind;
    public final Modifier modifier;
    /**
     * Holds the start Date for kind 0 and the Function1 check-change callback for kind 1.
     */
    public final Object startDate;
    public final boolean enabled;
    public final boolean selected;
    /**
     * Holds the end Date for kind 0 and the MutableInteractionSource for kind 1.
     */
    public final Object endDate;
    /**
     * Holds the Function0 click callback for kind 0 and the Function2 button content for kind 1.
     */
    public final kotlin.Function onClick;
    public final int changedBits;
    public final int extraBits;

    /**
     * In the toggle form, bl goes into enabled but is passed as IconToggleButton's checked
     * argument. bl2 goes into selected but is passed as its enabled argument. This mapping has to
     * match the argument order in invoke.
     */
    public DateButtonWrapper(boolean bl, Function1<? super Boolean, kotlin.Unit> function1, Modifier modifier, boolean bl2, MutableInteractionSource interactionSource, Function2<? super Composer, ? super Integer, kotlin.Unit> function2, int n, int n2) {
        this.kind = 1;
        this.enabled = bl;
        this.startDate = function1;
        this.modifier = modifier;
        this.selected = bl2;
        this.endDate = interactionSource;
        this.onClick = function2;
        this.changedBits = n;
        this.extraBits = n2;
    }

    /**
     * The date form stores both dates as Object, and invoke casts them back to Date before calling
     * DateButton.
     */
    public DateButtonWrapper(Modifier modifier, Date startDate, Date endDate, boolean bl, boolean bl2, Function0<kotlin.Unit> function0, int n, int n2) {
        this.kind = 0;
        this.modifier = modifier;
        this.startDate = startDate;
        this.endDate = endDate;
        this.enabled = bl;
        this.selected = bl2;
        this.onClick = function0;
        this.changedBits = n;
        this.extraBits = n2;
    }

    @Override
    public final Object invoke(Object composer, Object unusedFlags) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                DateButtonsKt.DateButton((Modifier)this.modifier, (Date)((Date)this.startDate), (Date)((Date)this.endDate), this.enabled, this.selected, (Function0<kotlin.Unit>)((Function0)this.onClick), (Composer) composer2, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            // Reached only by kind 1. Field names do not match the IconToggleButton parameters
            // here, so the constructor comment is the map to follow.
            default:
                Composer composer3 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                IconButtonKt.IconToggleButton((boolean)this.enabled, (Function1<? super Boolean, kotlin.Unit>) ((Function1)this.startDate), (Modifier) this.modifier, (boolean) this.selected, (MutableInteractionSource)((MutableInteractionSource)this.endDate), (Function2) this.onClick, (Composer) composer3, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
        }
    }
}
