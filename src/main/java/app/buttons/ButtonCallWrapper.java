/*
 * Holds the arguments of a TagButton, a Material IconButton or an ErrorRadioShowDetailScreen call
 * so that Compose can replay the call with a new Composer. Each constructor fixes kind and packs
 * its arguments into shared, loosely typed fields. Invoke switches on kind and casts those fields
 * back to the types that kind's constructor stored. The extra mask is passed on unchanged. The
 * changed mask gets bit 0 set and goes through updateChangedFlags.
 */
package app.buttons;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.material.IconButtonKt;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import app.radio.ui.RadioShowDetailScreenKt;

import fr.zenrevan.nrjnetwork.model.ErrorResponse;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

// Restart lambda that calls one of three composables again, chosen by kind.
public final class ButtonCallWrapper implements Function2 {
    /**
     * Only the constructors set this, and only to 0, 1 or 2. It chooses both the callee and how
     * content, icon and label are cast.
     */
    public final int kind;
    public final Function0<kotlin.Unit> onClick;
    public final boolean enabled;
    /**
     * Holds a Modifier for kinds 0 and 1 and a PaddingValues for kind 2.
     */
    public final Object content;
    /**
     * Holds the icon string for kind 0, the MutableInteractionSource for kind 1 and the
     * ErrorResponse for kind 2.
     */
    public final Object icon;
    public final int changedBits;
    /**
     * Holds the label string for kind 0, the icon content Function2 for kind 1 and the back
     * callback Function0 for kind 2.
     */
    public final Object label;
    public final int extraBits;

    public ButtonCallWrapper(Modifier modifier, String icon, boolean enabled, String label, Function0<kotlin.Unit> onClick, int changedBits, int extraBits) {
        this.kind = 0;
        this.content = modifier;
        this.icon = icon;
        this.enabled = enabled;
        this.label = label;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    /**
     * Kind 1 mirrors the parameter order of Material IconButton, with onClick first and the
     * content lambda last.
     */
    public ButtonCallWrapper(Function0<kotlin.Unit> onClick, Modifier modifier, boolean enabled, MutableInteractionSource interactionSource, Function2 iconContent, int changedBits, int extraBits) {
        this.kind = 1;
        this.onClick = onClick;
        this.content = modifier;
        this.enabled = enabled;
        this.icon = interactionSource;
        this.label = iconContent;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    /**
     * Kind 2 keeps onBack in label. It is cast back to Function0 and passed as the screen's last
     * callback, after onClick.
     */
    public ButtonCallWrapper(PaddingValues content, boolean enabled, ErrorResponse errorResponse, Function0<kotlin.Unit> onClick, Function0<kotlin.Unit> onBack, int changedBits, int extraBits) {
        this.kind = 2;
        this.content = content;
        this.enabled = enabled;
        this.icon = errorResponse;
        this.onClick = onClick;
        this.label = onBack;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    /**
     * Each branch casts the fields exactly as its own constructor filled them. Reading them under
     * another kind's casts would throw ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object unusedFlags) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                StartOffsetService.TagButton((Modifier) this.content, (String) this.icon, this.enabled, (String) this.label, this.onClick, (Composer) composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                IconButtonKt.IconButton(this.onClick, (Modifier) this.content, this.enabled, (MutableInteractionSource) this.icon, (Function2) this.label, (Composer) composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
            // Only kind 2 reaches this branch, because no constructor sets any other value.
            default:
                Composer composer4 = (Composer) composer;
                ((Number) unusedFlags).intValue();
                PaddingValues paddingValues = (PaddingValues) this.content;
                boolean bl = this.enabled;
                ErrorResponse errorResponse = (ErrorResponse) this.icon;
                RadioShowDetailScreenKt.ErrorRadioShowDetailScreen((PaddingValues) paddingValues, (boolean) bl, (ErrorResponse) errorResponse, this.onClick, (Function0<kotlin.Unit>) ((Function0) this.label), (Composer) composer4, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object) kotlin.Unit.INSTANCE;
        }
    }
}
