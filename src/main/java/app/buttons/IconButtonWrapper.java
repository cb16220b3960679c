/*
 * Replays one of three composables with a fresh Composer: IconPrimaryButton_jM_yU8I,
 * IconSecondaryButton_jM_yU8I or PlayerVideoCover. The button form fills the fields from a
 * modifier, text, flag, int, Color and click callback. The cover form reuses tint for the painter
 * and onClick for the ContentScale. Invoke switches on kind and casts each field back to what its
 * constructor stored. In every branch the changed mask is passed with bit 0 set through
 * updateChangedFlags, and the extra mask is passed as stored.
 */
package app.buttons;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.graphics.Color;

import androidx.compose.ui.layout.ContentScale;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import placeholder.PlayerCoverKt;

import coil.compose.AsyncImagePainter;

// Restart lambda for the primary (kind 0) or secondary (kind 1) icon button, else the video cover.
public final class IconButtonWrapper implements Function2 {
    /**
     * Set to 0 or 1 by the caller of the button constructor and to 2 by the cover constructor.
     * Only 0 and 1 have their own case; anything else falls to the cover call.
     */
    public final int kind;
    public final Modifier modifier;
    public final String text;
    public final boolean enabled;
    public final int iconSize;
    /**
     * Holds a Color in the button forms and an AsyncImagePainter in the cover form.
     */
    public final Object tint;
    /**
     * Holds a Function0 click callback in the button forms and a ContentScale in the cover form.
     */
    public final Object onClick;
    public final int changedBits;
    public final int extraBits;

    /**
     * The last argument becomes kind and must be 0 or 1 for this form. Any other value reaches the
     * cover call, which casts tint to AsyncImagePainter and would throw on a Color.
     */
    public IconButtonWrapper(Modifier modifier, String string2, boolean bl, int n, Color color, Function0<kotlin.Unit> function0, int n2, int n3, int n4) {
        this.kind = n4;
        this.modifier = modifier;
        this.text = string2;
        this.enabled = bl;
        this.iconSize = n;
        this.tint = color;
        this.onClick = function0;
        this.changedBits = n2;
        this.extraBits = n3;
    }

    /**
     * In the cover form the int goes into iconSize and the flag into enabled. Both are passed to
     * PlayerVideoCover in that order after the ContentScale.
     */
    public IconButtonWrapper(AsyncImagePainter player, String string2, Modifier modifier, ContentScale contentScale, int n, boolean bl, int n2, int n3) {
        this.kind = 2;
        this.tint = player;
        this.text = string2;
        this.modifier = modifier;
        this.onClick = contentScale;
        this.iconSize = n;
        this.enabled = bl;
        this.changedBits = n2;
        this.extraBits = n3;
    }

    @Override
    public final Object invoke(Object composer, Object unusedFlags) {
        switch (this.kind) {
            case 0: {
                Composer composer2 = (Composer) composer;
                ((Number)unusedFlags).intValue();
                PrimaryIconButtonKt.IconPrimaryButton_jM_yU8I((Modifier) this.modifier, (String) this.text, (boolean) this.enabled, (int) this.iconSize, (Color) this.tint, (Function0<kotlin.Unit>) ((Function0) this.onClick), (Composer) composer2, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object)kotlin.Unit.INSTANCE;
            }
            case 1: {
                Composer composer3 = (Composer) composer;
                ((Number)unusedFlags).intValue();
                SecondaryIconButtonKt.IconSecondaryButton_jM_yU8I((Modifier) this.modifier, (String) this.text, (boolean) this.enabled, (int) this.iconSize, (Color) this.tint, (Function0<kotlin.Unit>) ((Function0) this.onClick), (Composer) composer3, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
                return (Object)kotlin.Unit.INSTANCE;
            }
            // Anything other than 0 or 1 leaves the switch and runs the cover call below.
            default: 
        }
        Composer composer4 = (Composer) composer;
        ((Number)unusedFlags).intValue();
        PlayerCoverKt.PlayerVideoCover((AsyncImagePainter)((AsyncImagePainter)this.tint), (String)this.text, (Modifier)this.modifier, (ContentScale)((ContentScale)this.onClick), (int)this.iconSize, (boolean)this.enabled, (Composer)composer4, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int)this.extraBits);
        return (Object)kotlin.Unit.INSTANCE;
    }
}
