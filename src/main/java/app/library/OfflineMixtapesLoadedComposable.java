/*
 * Recomposition callback that re-runs OfflineMixtapesLoadedScreen with the captured navigator, two
 * dimensions and mixtape search state. The first changed flags get bit 1 set and go through
 * updateChangedFlags; the second set is passed unchanged.
 */
package app.library;

import app.alarm.Navigator;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OfflineMixtapesLoadedComposable implements Function2 {
    public final int $$changed;
    public final int $$changed1;
    public final float cornerRadius;
    public final OfflineMixtapesSearch mixtapes;
    public final Navigator navigator;
    public final float paddingSmall;

    /**
     * The two floats are stored in order as paddingSmall and then cornerRadius, and the two ints
     * as $$changed and then $$changed1.
     */
    public OfflineMixtapesLoadedComposable(Navigator navigator, float f, float f2, OfflineMixtapesSearch offlineMixtapesSearch, int i, int i2) {
        this.navigator = navigator;
        this.paddingSmall = f;
        this.cornerRadius = f2;
        this.mixtapes = offlineMixtapesSearch;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Example: with $$changed 4, the value 4 | 1 = 5 goes to updateChangedFlags.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The second flags word is forwarded as captured, without bit 1 set and without
        // updateChangedFlags.
        int i = this.$$changed1;
        OfflineMixtapesKt.OfflineMixtapesLoadedScreen_djqs_MU(this.navigator, this.paddingSmall, this.cornerRadius, this.mixtapes, composer, iUpdateChangedFlags, i);
        return Unit.INSTANCE;
    }
}
