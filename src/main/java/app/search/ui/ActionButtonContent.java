/*
 * Draws one of three buttons, picked by classId whenever Compose calls invoke with a composer and
 * change flags. Id 0 gives a square button sized 32. Id 1 gives a rounded button of height 32. Any
 * other id gives an outlined button on the background color with a 1-wide border in the button
 * color. Each variant can skip when the composer allows it. Each remembers a ClickAction bound to
 * clickHandler and onClick, and hands it to ButtonKt with a shape, colors, padding and a shared
 * content lambda from ComposableLambdaHolderA or ComposableLambdaHolderC.
 */
package app.search.ui;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.BorderStrokeKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material.ButtonColors;
import androidx.compose.material.ButtonDefaults;
import androidx.compose.material.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import app.buttons.ButtonParts;
import app.core.ButtonState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.theme.AppColors;

public final class ActionButtonContent implements Function2 {
    /**
     * Picks the variant: 0, 1, or any other value for the outlined one. It also fixes which
     * ClickAction id is built (0, 3 or 4). All three ids fall in ClickAction's 0 to 21 group, so
     * every click goes through DebouncedClickHandler.processClick.
     */
    public final int classId;
    /**
     * The caller's modifier comes first in the chain, so the size or height set afterwards is
     * applied on top of it.
     */
    public final Modifier modifier;
    /**
     * Must be a DebouncedClickHandler, because the ClickAction ids built here cast it to that type
     * when clicked.
     */
    public final ButtonState clickHandler;
    public final Function0 onClick;

    public ActionButtonContent(Modifier modifier, ButtonState clickHandler, Function0 onClick, int classId) {
        this.classId = classId;
        this.modifier = modifier;
        this.clickHandler = clickHandler;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.classId) {
            case 0: {
                int changed = ((Number) changedArg).intValue();
                // The body runs unless the low two bits of changed equal 2 and the composer is
                // allowed to skip. For example, changed 2 may skip, while 0, 1 or 3 run the body.
                // On a skip, skipToGroupEnd keeps the button emitted last time.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    float buttonSize = 32;
                    RoundedCornerShape shape = ButtonParts.roundedCornerShape(buttonSize);
                    // Modifier.Companion.then starts the chain from the caller's modifier, and
                    // ButtonParts.size then sizes it to 32.
                    Modifier buttonModifier = ButtonParts.size(Modifier.Companion.then(this.modifier), buttonSize);
                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    ButtonColors buttonColors = ButtonParts.buttonColors(AppColors.INSTANCE.getButtonColor(), null, AppColors.INSTANCE.getDisabledButtonColor(), null, composer, 0);
                    PaddingValues padding = ButtonParts.paddingValues(1);
                    // The non-short-circuit | makes both checks run, so each records its current
                    // value with the composer even when the first already reports a change.
                    boolean invalid = composer.changedInstance(this.clickHandler) | composer.changed(this.onClick);
                    Object next = composer.rememberedValue();
                    // A new ClickAction is built only on first composition, when the slot is
                    // empty, or when the handler or the callback changed. Otherwise the stored
                    // instance is reused, so Button gets the same onClick object across
                    // recompositions.
                    if (invalid || next == Composer.Companion.getEmpty()) {
                        // Id 0 falls in ClickAction's 0 to 21 group, which calls processClick on
                        // the handler.
                        next = new ClickAction(this.clickHandler, this.onClick, 0);
                        composer.updateRememberedValue(next);
                    }
                    // The content is the single static lambda held by ComposableLambdaHolderA,
                    // shared by every square button.
                    ButtonKt.Button((Function0) next, buttonModifier, false, null, null, shape, null, buttonColors, padding, (Function3) ComposableLambdaHolderA.lambda, composer, 905969664, 92);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    RoundedCornerShape shape = ButtonParts.roundedCornerShape(20);
                    // Only the height is fixed at 32 here, so the width follows the content plus
                    // the padding from paddingValues(16, 0).
                    Modifier buttonModifier = ButtonParts.height(Modifier.Companion.then(this.modifier), 32);
                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    ButtonColors buttonColors = ButtonParts.buttonColors(AppColors.INSTANCE.getButtonColor(), null, AppColors.INSTANCE.getDisabledButtonColor(), null, composer, 0);
                    PaddingValues padding = ButtonParts.paddingValues(16, 0);
                    boolean invalid = composer.changedInstance(this.clickHandler) | composer.changed(this.onClick);
                    Object next = composer.rememberedValue();
                    if (invalid || next == Composer.Companion.getEmpty()) {
                        // Id 3 also lands in the processClick group.
                        next = new ClickAction(this.clickHandler, this.onClick, 3);
                        composer.updateRememberedValue(next);
                    }
                    ButtonKt.Button((Function0) next, buttonModifier, false, null, null, shape, null, buttonColors, padding, (Function3) ComposableLambdaHolderC.lambda, composer, 905969664, 92);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    RoundedCornerShape shape = ButtonParts.roundedCornerShape(20);
                    Modifier buttonModifier = ButtonParts.height(Modifier.Companion.then(this.modifier), 32);
                    float borderWidth = 1;
                    // The border uses the same button color that fills the other two variants.
                    BorderStroke border = ButtonParts.borderStroke(borderWidth, AppColors.INSTANCE.getButtonColor());
                    ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                    long background = AppColors.INSTANCE.getBackgroundColor();
                    // Unlike the other variants, all three color arguments get the same background
                    // value.
                    ButtonColors buttonColors = ButtonParts.buttonColors(background, background, background, null, composer, 0);
                    PaddingValues padding = ButtonParts.paddingValues(16, 0);
                    boolean invalid = composer.changedInstance(this.clickHandler) | composer.changed(this.onClick);
                    Object next = composer.rememberedValue();
                    if (invalid || next == Composer.Companion.getEmpty()) {
                        // Id 4 also lands in the processClick group.
                        next = new ClickAction(this.clickHandler, this.onClick, 4);
                        composer.updateRememberedValue(next);
                    }
                    // OutlinedButton takes the border stroke, and
                    // ComposableLambdaHolderC.outlinedLambda is used as content instead of the
                    // filled button's lambda.
                    ButtonKt.OutlinedButton((Function0) next, buttonModifier, false, null, null, shape, border, buttonColors, padding, (Function3) ComposableLambdaHolderC.outlinedLambda, composer, 907542528, 28);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
