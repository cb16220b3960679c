/*
 * Draws one of two Compose buttons from the same stored label, colour, state and click action:
 * variant 0 is a filled button and variant 1 an outlined one. The constructor used fixes the
 * variant; the two constructors differ only in where textColor sits in the parameter list. On each
 * call the composer decides whether to run or skip the body; when it runs, the click handler is
 * remembered across recompositions and the button content is a remembered composable lambda built
 * from label and textColor.
 */
package app.buttons;

import androidx.compose.foundation.layout.PaddingValues;

import app.search.ui.ClickAction;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.core.ButtonState;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import androidx.compose.material.ButtonColors;
import androidx.compose.material.ButtonDefaults;
import androidx.compose.material.ButtonKt;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.BorderStrokeKt;

import app.theme.AppColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonContent implements Function2 {

    /**
     * 0 selects the filled button and anything else the outlined one; only the constructors set
     * it.
     */
    public final int variant;

    public final Modifier modifier;

    public final long textColor;

    public final ButtonState onClick;

    public final Function0 onClickAction;

    public final boolean enabled;

    public final String label;

    /**
     * Sets variant 1, the outlined button.
     */
    public ButtonContent(Modifier modifier, long textColor, ButtonState onClick, Function0 onClickAction, boolean enabled, String label) {
        this.variant = 1;
        this.modifier = modifier;
        this.textColor = textColor;
        this.onClick = onClick;
        this.onClickAction = onClickAction;
        this.enabled = enabled;
        this.label = label;
    }

    /**
     * Sets variant 0, the filled button.
     */
    public ButtonContent(Modifier modifier, ButtonState onClick, Function0 onClickAction, boolean enabled, String label, long textColor) {
        this.variant = 0;
        this.modifier = modifier;
        this.onClick = onClick;
        this.onClickAction = onClickAction;
        this.enabled = enabled;
        this.label = label;
        this.textColor = textColor;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Compose change flags: the low two bits and the force bit 1 decide below whether the body
        // runs.
        int changedFlags = ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0:
                // The body runs unless the low two bits equal 2 with the force bit clear;
                // otherwise skipToGroupEnd keeps the last output. Example: flags 2 skip, while
                // flags 3 or 0 run.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // The value 22 is both the corner radius and the first padding argument below.
                    float radius = (float) 22;
                    RoundedCornerShape shape = ButtonParts.roundedCornerShape(radius);
                    // The caller's modifier comes first, then a fixed height of 40 is applied.
                    Modifier sizedModifier = ButtonParts.height(Modifier.Companion.then(this.modifier), 40);
                    ButtonDefaults defaults = ButtonDefaults.INSTANCE;
                    AppColors.INSTANCE.getClass();
                    ButtonColors colors = ButtonParts.buttonColors(AppColors.INSTANCE.getPrimary(), null, AppColors.INSTANCE.getAccent(), null, composer, 0);
                    PaddingValues padding = ButtonParts.paddingValues(radius, (float) 8);
                    ButtonState state = this.onClick;
                    // The checks are joined with | rather than || so both run and both are
                    // recorded with the composer on every pass.
                    boolean changed = composer.changedInstance(state) | composer.changed(this.onClickAction);
                    Object rememberedValue = composer.rememberedValue();
                    // A new ClickAction is built only when the state instance or the action
                    // changed, or nothing is cached yet, so recompositions with the same inputs
                    // reuse one handler.
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ClickAction(state, this.onClickAction, 12);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 clickHandler = (Function0) rememberedValue;
                    ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(1055515344, true, new AdQueueItem(this.label, this.textColor, 0), composer, 54);
                    // enabled goes straight to the button, so a disabled button does not fire the
                    // handler.
                    ButtonKt.Button(clickHandler, sizedModifier, this.enabled, null, null, shape, null, colors, padding, (Function3) content, composer, 905969664, 88);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            default:
                // Same run-or-skip rule as the filled variant.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // Outlined variant: radius 20, height 32 and a border of width 1 in textColor;
                    // the padding reuses the radius, with 0 as its second value.
                    float outlinedRadius = (float) 20;
                    RoundedCornerShape outlinedShape = ButtonParts.roundedCornerShape(outlinedRadius);
                    Modifier outlinedModifier = ButtonParts.height(Modifier.Companion.then(this.modifier), 32);
                    BorderStroke border = ButtonParts.borderStroke(1, this.textColor);
                    ButtonDefaults outlinedDefaults = ButtonDefaults.INSTANCE;
                    AppColors.INSTANCE.getClass();
                    long background = AppColors.INSTANCE.getBackground();
                    // The background colour fills the three colour arguments given, so textColor
                    // shows only in the border and the content.
                    ButtonColors outlinedColors = ButtonParts.buttonColors(background, background, background, null, composer, 0);
                    PaddingValues outlinedPadding = ButtonParts.paddingValues(outlinedRadius, (float) 0);
                    ButtonState outlinedState = this.onClick;
                    boolean outlinedChanged = composer.changedInstance(outlinedState) | composer.changed(this.onClickAction);
                    Object outlinedRemembered = composer.rememberedValue();
                    // Same caching rule as the filled handler: rebuilt only on a changed state or
                    // action, or an empty cache.
                    if (outlinedChanged || outlinedRemembered == Composer.Companion.getEmpty()) {
                        outlinedRemembered = new ClickAction(outlinedState, this.onClickAction, 14);
                        composer.updateRememberedValue(outlinedRemembered);
                    }
                    Function0 outlinedClickHandler = (Function0) outlinedRemembered;
                    ComposableLambda outlinedContent = ComposableLambdaKt.rememberComposableLambda(-215331935, true, new AdQueueItem(this.label, this.textColor, 1), composer, 54);
                    ButtonKt.OutlinedButton(outlinedClickHandler, outlinedModifier, this.enabled, null, null, outlinedShape, border, outlinedColors, outlinedPadding, (Function3) outlinedContent, composer, 905969664, 24);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
        }
    }
}
