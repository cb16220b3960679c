/*
 * Replays one of two composables that take a single boolean: id 0 calls SearchHeader, and any
 * other id calls SelectorMusicPulse, each with f$0 and the Composer passed in.
 */
package app.search.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.selector.SelectorMusicPulseKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HeaderLambda implements Function2 {
    public final int $r8$classId;
    public final boolean f$0;
    public final int f$1;

    public HeaderLambda(boolean z, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = z;
        // f$1 is the stored changed-flags value. invoke sets bit 0 before updateChangedFlags, so 4
        // becomes 5.
        this.f$1 = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        // The Composer cast and Integer unboxing happen before the switch, so both ids fail the
        // same way on a wrong or null argument.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f$1 | 1);
                SearchComposablesKt.SearchHeader(this.f$0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.f$1 | 1);
                SelectorMusicPulseKt.SelectorMusicPulse(this.f$0, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
