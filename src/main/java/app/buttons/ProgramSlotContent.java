/*
 * Supplies the content of one of two composables through a single Function2: variant 0 draws a
 * small bordered text button, and variant 1 replays LiveProgramSlot with saved arguments. The
 * three Object fields change type with the variant, so the casts in invoke hold only because each
 * constructor sets variant together with the matching field types.
 */
package app.buttons;

import androidx.compose.foundation.layout.PaddingValues;

import app.search.ui.ClickAction;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.core.ButtonState;

import fr.zenrevan.nrj.ui.screen.lorvatec.LorvaTecScreenKt;
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramSlotUi;
import fr.zenrevan.nrjnetwork.model.Brand;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import app.lambdas.K_2;
import app.lambdas.L_2;
import app.lambdas.P;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.BorderStrokeKt;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.theme.AppColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProgramSlotContent implements Function2 {

    /**
     * Only the constructors set it: 0 for the bordered button, 1 for the live slot.
     */
    public final int variant;

    /**
     * A Modifier in variant 0, a ProgramSlotUi.Live in variant 1.
     */
    public final Object modifierOrSlot;

    public final boolean enabled;

    /**
     * A ButtonState in variant 0, a Brand in variant 1.
     */
    public final Object stateOrBrand;

    public final Function0 onClick;

    /**
     * The label string in variant 0, the first action Function0 in variant 1; subLabelOrAction
     * follows the same split with the sub-label and the second action.
     */
    public final Object labelOrAction;

    public final Object subLabelOrAction;

    public ProgramSlotContent(Modifier modifier, boolean enabled, ButtonState buttonState, Function0 onClick, String label, String subLabel) {
        this.variant = 0;
        this.modifierOrSlot = modifier;
        this.enabled = enabled;
        this.stateOrBrand = buttonState;
        this.onClick = onClick;
        this.labelOrAction = label;
        this.subLabelOrAction = subLabel;
    }

    /**
     * Sets variant 1, the live program slot.
     */
    public ProgramSlotContent(ProgramSlotUi.Live live, Brand brand, boolean enabled, Function0 onClick, Function0 firstAction, Function0 secondAction, int changed) {
        this.variant = 1;
        this.modifierOrSlot = live;
        this.stateOrBrand = brand;
        this.enabled = enabled;
        this.onClick = onClick;
        this.labelOrAction = firstAction;
        this.subLabelOrAction = secondAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        switch (i) {
            case 0:
                int intValue = ((Integer) obj2).intValue();
                // Runs unless the low two flag bits equal 2 with the force bit clear. Example:
                // flags 2 skip, flags 0 or 3 run.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // 4 dp is both the corner radius and the second padding value; the first
                    // padding value is 8 dp.
                    float f = (float) 4;
                    RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(f));
                    // The caller's modifier comes first, then a fixed height of 26 dp.
                    Modifier sizedModifier = SizeKt.height_3ABfNKs(Modifier.Companion.then((Modifier) this.modifierOrSlot), Dp.constructor_impl(26));
                    // The 1 dp border is accent-coloured while enabled and divider-coloured while
                    // disabled, so the outline shows the enabled state.
                    BorderStroke border = BorderStrokeKt.BorderStroke_cXLIe8U(Dp.constructor_impl(1), this.enabled ? AppColors.INSTANCE.getAccent() : AppColors.INSTANCE.getDivider());
                    L_2 defaults = L_2.INSTANCE;
                    AppColors.INSTANCE.getClass();
                    long background = AppColors.INSTANCE.getBackground();
                    // The background colour goes into two of the colour arguments.
                    K_2 colors = defaults.buttonColors_ro_MJ88(background, 0, background, 0, composer, (L_2.$stable << 12) | 390, 10);
                    PaddingValues padding = PaddingKt.PaddingValues_YgX7TsA(Dp.constructor_impl((float) 8), Dp.constructor_impl(f));
                    // | keeps both change checks running and recorded; a new ClickAction is cached
                    // only when the state instance or onClick changed, or nothing is remembered
                    // yet.
                    boolean changed = composer.changedInstance((ButtonState) this.stateOrBrand) | composer.changed(this.onClick);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == t0.t_2.b) {
                        rememberedValue = new ClickAction((ButtonState) this.stateOrBrand, this.onClick, 15);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The button's content is a remembered composable lambda built from enabled,
                    // the label and the sub-label.
                    P.Button((Function0) rememberedValue, sizedModifier, this.enabled, null, null, shape, border, colors, padding, ComposableLambdaKt.rememberComposableLambda(1057877354, true, new ButtonRowLambda(this.enabled, (String) this.labelOrAction, (String) this.subLabelOrAction), composer, 54), composer, 905969664, 24);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            default:
                // Replays LiveProgramSlot with the saved arguments and flags holding only the
                // force bit, so the replay always runs.
                LorvaTecScreenKt.LiveProgramSlot((ProgramSlotUi.Live) this.modifierOrSlot, (Brand) this.stateOrBrand, this.enabled, this.onClick, (Function0) this.labelOrAction, (Function0) this.subLabelOrAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
