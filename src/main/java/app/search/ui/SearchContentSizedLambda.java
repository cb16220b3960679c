package app.search.ui;

import app.alarm.Navigator;

import t0.f1_2;
import t0.u_2;

/**
 * Has no id: it always calls SearchContent_ziNgDLE, with flags from f$2 with the lowest bit set.
 */
public final class SearchContentSizedLambda implements dj.o_2 {
    public final Navigator f$0;
    public final float f$1;
    public final int f$2;

    public SearchContentSizedLambda(Navigator navigator, float f, int i) {
        this.f$0 = navigator;
        this.f$1 = f;
        this.f$2 = i;
    }

    @Override // dj.o_2
    public final Object invoke(Object obj, Object obj2) {
        u_2 composer = (u_2) obj;
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = f1_2.updateChangedFlags(this.f$2 | 1);
        Navigator navigator = this.f$0;
        SearchComposablesKt.SearchContent_ziNgDLE(navigator, this.f$1, composer, iUpdateChangedFlags);
        return Ni.Q.INSTANCE;
    }
}
