/*
 * Builds a rounded action button inside a composition. invoke takes the Composer and a boxed
 * changed mask, picks the outlined or filled branch from variant, and hands the button a
 * remembered click handler and a label lambda. Both branches share the 20 dp corner radius, 32 dp
 * height and padding. They differ in border, colour slots, the tag given to ClickAction and the
 * label lambda's key.
 */
package app.search.ui;

import layout.NavCallbacks;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import shape.RoundedCornerShapes;
import shape.Shape;

import app.theme.AppColors;

import border.BorderStroke;
import border.BorderStrokeKt;

import app.lambdas.ButtonDefaults;
import app.lambdas.ButtonColors;
import app.lambdas.ButtonKt;

import app.core.ButtonState;

import androidx.compose.runtime.Composer;
import runtime.ComposerCompanion;

import runtime.lambda.ComposableLambdasKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/* Draws the labelled action button: outlined for variant 0, filled otherwise. */
public final class ActionButtonContent2
implements Function2 {
    public final String label;
    public final Modifier modifier;
    public final Function0 onClick;
    public final ButtonState item;
    public final int variant;

    /**
     * Captures everything invoke needs; the fields are final, so one instance draws the same
     * button on every recomposition.
     */
    public ActionButtonContent2(Modifier modifier, Function0 function0, ButtonState buttonState, int n, String string) {
        this.variant = n;
        this.modifier = modifier;
        this.item = buttonState;
        this.onClick = function0;
        this.label = string;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int n = this.variant;
        Composer composer = (Composer)object;
        switch (n) {
            default: {
                int changed = (Integer)object2;
                // The body runs unless the low two bits of changed equal 2 and the composer
                // permits skipping; for example changed 2 may skip, while changed 0 or 1 runs.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Shape shape = RoundedCornerShapes.RoundedCornerShape_0680j_4(Dp.constructor_impl(20));
                    // The caller's modifier is chained first and the fixed 32 dp height after it.
                    Modifier modifier2 = SizeKt.height_3ABfNKs(Modifier.Companion.then(this.modifier), Dp.constructor_impl(32));
                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    ButtonColors buttonColors = buttonDefaults.buttonColors_ro_MJ88(AppColors.INSTANCE.getAccent(), 0L, AppColors.INSTANCE.getAccentDisabled(), 0L, composer, ButtonDefaults.$stable << 12 | 0x186, 10);
                    // Sixteen dp of horizontal padding and none vertically, the same as the
                    // outlined branch.
                    NavCallbacks padding = PaddingKt.PaddingValues_YgX7TsA(Dp.constructor_impl(16), Dp.constructor_impl(0));
                    ButtonState buttonState = this.item;
                    boolean changedInstance = composer.changedInstance(buttonState);
                    Function0 function0 = this.onClick;
                    // The non-short-circuit | makes sure composer.changed(function0) runs on every
                    // pass, so the composer keeps recording the latest onClick even when the item
                    // already differs.
                    boolean invalid = changedInstance | composer.changed(function0);
                    // On first composition rememberedValue returns ComposerCompanion.Empty, so a
                    // handler is built even though neither input is marked changed.
                    Object clickAction = composer.rememberedValue();
                    // create the click handler again only when its inputs changed
                    if (invalid || clickAction == ComposerCompanion.Empty) {
                        // The tag 1 here, against 2 in the outlined branch, is the only difference
                        // between the two handlers.
                        clickAction = new ClickAction(buttonState, function0, 1);
                        composer.updateRememberedValue(clickAction);
                    }
                    // The label is wrapped in a remembered composable lambda under its own key, so
                    // the two branches never share a lambda slot.
                    ButtonKt.Button((Function0)clickAction, modifier2, false, null, null, shape, null, buttonColors, padding, ComposableLambdasKt.rememberComposableLambda(-1568540805, true, new ButtonLabelContent(this.label, 0), composer, 54), composer, 905969664, 92);
                } else {
                    // Skipping still has to move the composer past this group so that the groups
                    // after it line up with their stored slots.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 0: {
                int changed = (Integer)object2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Shape shape = RoundedCornerShapes.RoundedCornerShape_0680j_4(Dp.constructor_impl(20));
                    Modifier modifier3 = SizeKt.height_3ABfNKs(Modifier.Companion.then(this.modifier), Dp.constructor_impl(32));
                    float f = Dp.constructor_impl(1);
                    // Only the outlined branch draws a border: 1 dp in the accent colour.
                    BorderStroke border = BorderStrokeKt.BorderStroke_cXLIe8U(f, AppColors.INSTANCE.getAccent());
                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    long background = AppColors.INSTANCE.getOutlinedBackground();
                    // One outlined background value fills the first three colour slots, where the
                    // filled branch passes the accent colour and its disabled counterpart.
                    ButtonColors buttonColors = buttonDefaults.buttonColors_ro_MJ88(background, background, background, 0L, composer, ButtonDefaults.$stable << 12 | 0x1B6, 8);
                    NavCallbacks padding = PaddingKt.PaddingValues_YgX7TsA(Dp.constructor_impl(16), Dp.constructor_impl(0));
                    ButtonState buttonState = this.item;
                    boolean changedInstance = composer.changedInstance(buttonState);
                    Function0 function0 = this.onClick;
                    boolean invalid = changedInstance | composer.changed(function0);
                    Object clickAction = composer.rememberedValue();
                    // create the click handler again only when its inputs changed
                    if (invalid || clickAction == ComposerCompanion.Empty) {
                        clickAction = new ClickAction(buttonState, function0, 2);
                        composer.updateRememberedValue(clickAction);
                    }
                    ButtonKt.OutlinedButton((Function0)clickAction, modifier3, false, null, null, shape, border, buttonColors, padding, ComposableLambdasKt.rememberComposableLambda(-1513855564, true, new ButtonLabelContent(this.label, 1), composer, 54), composer, 907542528, 28);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
