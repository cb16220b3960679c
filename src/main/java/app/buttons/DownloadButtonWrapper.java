/*
 * Replays a DownloadButton_sW7UJKQ call with the modifier, long value, int argument and click
 * callback captured at construction. Invoke passes them again with a fresh Composer, the changed
 * mask with bit 0 set, and the extra mask unchanged.
 */
package app.buttons;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class DownloadButtonWrapper implements Function2 {
    /**
     * Despite the name, this selects nothing here: it is the constructor's third argument, passed
     * to the callee unchanged as its int parameter.
     */
    public final int kind;
    public final Modifier modifier;
    public final long size;
    public final int changedBits;
    public final Function0<Unit> onClick;
    public final int extraBits;

    public DownloadButtonWrapper(Modifier modifier, long l, int n, Function0<Unit> function0, int n2, int n3) {
        this.modifier = modifier;
        this.size = l;
        this.kind = n;
        this.onClick = function0;
        this.changedBits = n2;
        this.extraBits = n3;
    }

    /**
     * The unboxed second argument is discarded. Only its Number type is required.
     */
    @Override
    public final Object invoke(Object composer, Object unusedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number)unusedFlags).intValue();
        DownloadButtonKt.DownloadButton_sW7UJKQ((Modifier)this.modifier, (long)this.size, (int)this.kind, (Function0<kotlin.Unit>)this.onClick, (Composer)composer2, (int)RecomposeScopeImplKt.updateChangedFlags((int)(this.changedBits | 1)), (int)this.extraBits);
        return (Object)Unit.INSTANCE;
    }
}
