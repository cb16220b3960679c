package app.buttons;

import Z.u1_2;

import app.search.ui.ClickAction;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.core.ButtonState;

import h0.h_2;
import h0.i_2;

import app.lambdas.K_2;
import app.lambdas.L_2;
import app.lambdas.P;

import R.C_2;
import R.D_2;

import app.theme.AppColors;

/**
 * Draws a filled button for variant 0 or an outlined button for variant 1.
 */
public final class ButtonContent implements dj.o_2 {

    public final int variant;

    public final Modifier modifier;

    public final long textColor;

    public final ButtonState onClick;

    public final dj.a_2 onClickAction;

    public final boolean enabled;

    public final String label;

    /**
     * textColor in second place selects the outlined variant 1. Swapping the argument order
     * switches the button style.
     */
    public ButtonContent(Modifier modifier, long textColor, ButtonState onClick, dj.a_2 onClickAction, boolean enabled, String label) {
        this.variant = 1;
        this.modifier = modifier;
        this.textColor = textColor;
        this.onClick = onClick;
        this.onClickAction = onClickAction;
        this.enabled = enabled;
        this.label = label;
    }

    /**
     * textColor in last place selects the filled variant 0.
     */
    public ButtonContent(Modifier modifier, ButtonState onClick, dj.a_2 onClickAction, boolean enabled, String label, long textColor) {
        this.variant = 0;
        this.modifier = modifier;
        this.onClick = onClick;
        this.onClickAction = onClickAction;
        this.enabled = enabled;
        this.label = label;
        this.textColor = textColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        t0.u_2 composer = (t0.u_2) obj;
        int variant = this.variant;
        int intValue = ((Integer) obj2).intValue();
        switch (variant) {
            case 0:
                // The low two flag bits and the composer decide whether the body runs. When it
                // does not, skipToGroupEnd is required to keep the group structure intact.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    float f = (float) 22;
                    // Filled button: corner radius 22dp, height 40dp, padding 22dp horizontal and
                    // 8dp vertical.
                    h_2 shape = i_2.RoundedCornerShape_0680j_4(Dp.constructor_impl(f));
                    Modifier sizedModifier = SizeKt.height_3ABfNKs(Modifier.Companion.then(this.modifier), Dp.constructor_impl(40));
                    L_2 defaults = L_2.INSTANCE;
                    AppColors.INSTANCE.getClass();
                    K_2 colors = defaults.buttonColors_ro_MJ88(AppColors.INSTANCE.getPrimary(), 0, AppColors.INSTANCE.getAccent(), 0, composer, (L_2.$stable << 12) | 390, 10);
                    u1_2 padding = PaddingKt.PaddingValues_YgX7TsA(Dp.constructor_impl(f), Dp.constructor_impl((float) 8));
                    ButtonState state = this.onClick;
                    // Both checks must run, hence the non-short-circuit |.
                    boolean changed = composer.changedInstance(state) | composer.changed(this.onClickAction);
                    Object rememberedValue = composer.rememberedValue();
                    // The click handler is rebuilt only when the state instance or action changes,
                    // or when nothing is remembered yet, so it stays stable across recompositions.
                    if (changed || rememberedValue == t0.t_2.b) {
                        rememberedValue = new ClickAction(state, this.onClickAction, 12);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Object clickHandler = (dj.a_2) rememberedValue;
                    // Each variant keeps its own fixed lambda key; reusing a key across call sites
                    // would mix up remembered content.
                    D0.b_2 content = D0.u_2.rememberComposableLambda(1055515344, true, new AdQueueItem(this.label, this.textColor, (int) 0), composer, 54);
                    P.Button((dj.a_2) clickHandler, sizedModifier, this.enabled, null, null, shape, null, colors, padding, content, composer, 905969664, 88);
                    return Ni.Q.INSTANCE;
                }
                // Skipping still has to close the group.
                composer.skipToGroupEnd();
                return Ni.Q.INSTANCE;
            default:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    float outlinedRadius = (float) 20;
                    h_2 outlinedShape = i_2.RoundedCornerShape_0680j_4(Dp.constructor_impl(outlinedRadius));
                    // Outlined button: 32dp high with 20dp corners and a 1dp border drawn in
                    // textColor.
                    Modifier outlinedModifier = SizeKt.height_3ABfNKs(Modifier.Companion.then(this.modifier), Dp.constructor_impl(32));
                    C_2 border = D_2.BorderStroke_cXLIe8U(Dp.constructor_impl(1), this.textColor);
                    L_2 outlinedDefaults = L_2.INSTANCE;
                    AppColors.INSTANCE.getClass();
                    long background = AppColors.INSTANCE.getBackground();
                    // Every colour slot is the background, so only the border and text show.
                    K_2 outlinedColors = outlinedDefaults.buttonColors_ro_MJ88(background, background, background, 0, composer, (L_2.$stable << 12) | 438, 8);
                    // Padding is 20dp horizontal and none vertical.
                    u1_2 outlinedPadding = PaddingKt.PaddingValues_YgX7TsA(Dp.constructor_impl(outlinedRadius), Dp.constructor_impl((float) 0));
                    ButtonState outlinedState = this.onClick;
                    boolean outlinedChanged = composer.changedInstance(outlinedState) | composer.changed(this.onClickAction);
                    Object outlinedRemembered = composer.rememberedValue();
                    if (outlinedChanged || outlinedRemembered == t0.t_2.b) {
                        outlinedRemembered = new ClickAction(outlinedState, this.onClickAction, 14);
                        composer.updateRememberedValue(outlinedRemembered);
                    }
                    Object outlinedClickHandler = (dj.a_2) outlinedRemembered;
                    // The label content gets variant 1 to match the outlined style.
                    D0.b_2 outlinedContent = D0.u_2.rememberComposableLambda(-215331935, true, new AdQueueItem(this.label, this.textColor, (int) 1), composer, 54);
                    P.OutlinedButton((dj.a_2) outlinedClickHandler, outlinedModifier, this.enabled, null, null, outlinedShape, border, outlinedColors, outlinedPadding, outlinedContent, composer, 905969664, 24);
                    return Ni.Q.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Ni.Q.INSTANCE;
        }
    }
}
