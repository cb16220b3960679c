/*
 * Builds a Material Button whose body is an icon-and-text row, as a composable lambda that
 * receives a Composer and a changed mask. If the composer allows skipping, the group is skipped.
 * Otherwise it sets the shape, height, theme colors and padding, takes a remembered click handler
 * or rebuilds it from onClick and onClickAction, and gets the content from
 * ProgramDayContent.iconContent. The two branches follow this same flow and differ only in corner
 * radius, height, vertical padding and the numbers passed to ClickAction and iconContent.
 */
package app.buttons;

import androidx.compose.foundation.layout.PaddingKt;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.foundation.layout.SizeKt;

import androidx.compose.foundation.shape.RoundedCornerShape;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import androidx.compose.material.ButtonColors;

import androidx.compose.material.ButtonDefaults;

import androidx.compose.material.ButtonKt;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.internal.ComposableLambda;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.graphics.Color;

import androidx.compose.ui.unit.Dp;

import app.core.ButtonState;

import app.search.ui.ClickAction;

import app.theme.AppColors;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Rounded button body: kind 0 is 40dp high, any other kind 32dp with no vertical padding.
public final class PaddedButtonContent implements Function2 {
    /**
     * 0 selects the taller variant, and every other value takes the default branch.
     */
    public final int kind;
    /**
     * Passed with onClickAction into ClickAction. changedInstance compares it by identity, so a
     * new but equal ButtonState still rebuilds the handler.
     */
    public final ButtonState onClick;
    public final Modifier modifier;
    public final Function0<kotlin.Unit> onClickAction;
    public final boolean enabled;
    public final int icon;
    public final Color color;
    public final String text;

    public PaddedButtonContent(Modifier modifier, ButtonState onClick, Function0<kotlin.Unit> onClickAction, boolean enabled, int icon, Color color, String text, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.onClick = onClick;
        this.onClickAction = onClickAction;
        this.enabled = enabled;
        this.icon = icon;
        this.color = color;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int changedFlags;
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0: {
                // (changedFlags & 3) != 2 means the parameters may have changed. Otherwise the composer uses
                // bit 0 to decide whether the body may be skipped.
                if (composer.shouldExecute(((changedFlags = ((Number)changedArg).intValue()) & 3) != 2, changedFlags & 1)) {
                    // Corner radius 22 here and 20 in the shorter variant.
                    RoundedCornerShape shape = ButtonParts.roundedCornerShape(22);
                    Modifier sizedModifier = ButtonParts.height(Modifier.Companion.then(this.modifier), 40);
                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    // Background and content colors come from AppColors primary and onPrimary. The
                    // two null arguments leave the other ButtonParts.buttonColors inputs to their
                    // defaults.
                    ButtonColors buttonColors = ButtonParts.buttonColors(AppColors.INSTANCE.getPrimary(), null, AppColors.INSTANCE.getOnPrimary(), null, composer, 0);
                    float inset = 8;
                    // Three sides get the same inset of 8 and one gets 16. The default branch
                    // keeps 8 and 16 but uses 0 for the other two.
                    PaddingValues paddingValues = ButtonParts.paddingValues(inset, inset, 16, inset);
                    // The non-short-circuit | runs both checks every time. Each changed call reads
                    // its own slot, and skipping the second would shift later slot reads.
                    boolean changed = composer.changedInstance(this.onClick) | composer.changed(this.onClickAction);
                    Object rememberedValue = composer.rememberedValue();
                    // An empty slot means first composition. Either that or a changed input makes
                    // a new ClickAction, which is stored so later passes reuse it.
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ClickAction(this.onClick, this.onClickAction, 8);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0<kotlin.Unit> clickHandler = (Function0)rememberedValue;
                    // ProgramDayContent kind 0 here and 1 below. Its content is already a composable
                    // lambda: wrapped in another, a call with the row scope fails the arity check.
                    Function3 content = ProgramDayContent.iconContent(this.icon, this.color, this.text, 0).getContent();
                    // The default mask 0x58 is 8+16+64, which sets bits 3, 4 and 6 for the null
                    // interactionSource, elevation and border arguments, so Button uses its own
                    // defaults for them.
                    ButtonKt.Button(clickHandler, sizedModifier, this.enabled, null, null, shape, null, buttonColors, paddingValues, content, composer, 905969664, 0x58);
                    return kotlin.Unit.INSTANCE;
                }
                // No input changed and skipping is allowed, so the previous output of this group
                // is kept as is.
                composer.skipToGroupEnd();
                return kotlin.Unit.INSTANCE;
            }
            // Same steps with a 32 height and no vertical padding.
            default: {
                if (composer.shouldExecute(((changedFlags = ((Number)changedArg).intValue()) & 3) != 2, changedFlags & 1)) {
                    RoundedCornerShape shape = ButtonParts.roundedCornerShape(20);
                    Modifier sizedModifier = ButtonParts.height(Modifier.Companion.then(this.modifier), 32);
                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    ButtonColors buttonColors = ButtonParts.buttonColors(AppColors.INSTANCE.getPrimary(), null, AppColors.INSTANCE.getOnPrimary(), null, composer, 0);
                    float vertical = 0;
                    PaddingValues paddingValues = ButtonParts.paddingValues(8, vertical, 16, vertical);
                    boolean changed = composer.changedInstance(this.onClick) | composer.changed(this.onClickAction);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        // The third ClickAction argument is 9 here and 8 in the taller variant.
                        rememberedValue = new ClickAction(this.onClick, this.onClickAction, 9);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0<kotlin.Unit> clickHandler = (Function0)rememberedValue;
                    Function3 content = ProgramDayContent.iconContent(this.icon, this.color, this.text, 1).getContent();
                    ButtonKt.Button(clickHandler, sizedModifier, this.enabled, null, null, shape, null, buttonColors, paddingValues, content, composer, 905969664, 0x58);
                    return kotlin.Unit.INSTANCE;
                }
                // The skip path matches the taller variant's.
                composer.skipToGroupEnd();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
