/*
 * Replays a BrandButton call from EpisodeListState with the modifier, brand, two flags, click
 * callback and both masks captured at construction. Compose calls invoke with a fresh Composer to
 * recompose that button. The changed mask gets bit 0 set and passes through updateChangedFlags.
 * The second mask goes through as stored.
 */
package app.buttons;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import fr.zenrevan.nrjnetwork.model.Brand;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class BrandButtonWrapper implements Function2 {
    public final Brand brand;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedBits;
    public final boolean selected;
    public final Function0<kotlin.Unit> onClick;
    public final int extraBits;

    /**
     * The arguments arrive in the callee's own order: bl is stored as enabled and bl2 as selected.
     * Invoke hands them back in that same order, so swapping them here would swap them in the
     * button.
     */
    public BrandButtonWrapper(Modifier modifier, Brand brand, boolean bl, boolean bl2, Function0<kotlin.Unit> function0, int n, int n2) {
        this.modifier = modifier;
        this.brand = brand;
        this.enabled = bl;
        this.selected = bl2;
        this.onClick = function0;
        this.changedBits = n;
        this.extraBits = n2;
    }

    /**
     * Returns Unit after the call, so the lambda's result carries no data. The unboxed second
     * argument is read only to check its type.
     */
    @Override
    public final Object invoke(Object composer, Object unusedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number) unusedFlags).intValue();
        EpisodeListState.BrandButton((Modifier) this.modifier, (Brand) this.brand, (boolean) this.enabled, (boolean) this.selected, (Function0) this.onClick, (Composer) composer2, (int) RecomposeScopeImplKt.updateChangedFlags((int) (this.changedBits | 1)), (int) this.extraBits);
        return (Object) kotlin.Unit.INSTANCE;
    }
}
