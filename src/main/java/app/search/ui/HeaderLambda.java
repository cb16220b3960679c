package app.search.ui;

import t0.f1_2;
import t0.u_2;

import app.selector.SelectorMusicPulseKt;

public final class HeaderLambda implements dj.o_2 {
    public final int $r8$classId;
    public final boolean f$0;
    public final int f$1;

    /**
     * i2 is the id: 0 renders SearchHeader, any other value SelectorMusicPulse; both get z and
     * flags built from i.
     */
    public HeaderLambda(boolean z, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = z;
        this.f$1 = i;
    }

    @Override // dj.o_2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        // Both arguments are cast before the switch, so a wrong type fails for every id.
        u_2 composer = (u_2) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int iUpdateChangedFlags = f1_2.updateChangedFlags(this.f$1 | 1);
                SearchComposablesKt.SearchHeader(this.f$0, composer, iUpdateChangedFlags);
                return Ni.Q.INSTANCE;
            default:
                int iUpdateChangedFlags2 = f1_2.updateChangedFlags(this.f$1 | 1);
                SelectorMusicPulseKt.SelectorMusicPulse(this.f$0, composer, iUpdateChangedFlags2);
                return Ni.Q.INSTANCE;
        }
    }
}
