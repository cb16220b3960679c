/*
 * Replays SearchContent_ziNgDLE with a stored Navigator and float when invoked with a Composer. It
 * has a single behaviour and no id switch.
 */
package app.search.ui;

import app.alarm.Navigator;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchContentSizedLambda implements Function2 {
    public final Navigator f$0;
    public final float f$1;
    public final int f$2;

    public SearchContentSizedLambda(Navigator navigator, float f, int i) {
        this.f$0 = navigator;
        this.f$1 = f;
        this.f$2 = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets bit 0 of the stored flags f$2 first, so a stored 2 reaches updateChangedFlags as 3.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
        Navigator navigator = this.f$0;
        SearchComposablesKt.SearchContent_ziNgDLE(navigator, this.f$1, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
