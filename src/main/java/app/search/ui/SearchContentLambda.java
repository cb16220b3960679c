/*
 * Replays one of three content composables with a stored float and changed flags. Id 0 calls
 * SearchContent_TDGSqEk with a Navigator and an EpisodeListState, and id 1 calls DrataDexList with
 * a Navigator and a List. Any other id passes two Function2 values to app.lambdas.J_2.a. The id
 * must match what is stored in f$0 and f$4, or the casts in invoke throw ClassCastException.
 */
package app.search.ui;

import java.util.List;

import app.alarm.Navigator;
import app.dratadex.ui.DrataDexKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchContentLambda implements Function2 {
    public final int $r8$classId;
    public final Object f$0;
    public final float f$1;
    public final int f$2;
    /**
     * Typed Object because its expected type changes with the id: EpisodeListState, List or
     * Function2.
     */
    public final Object f$4;

    /**
     * Fixes id 1, so f$4 must be a List for DrataDexList.
     */
    public SearchContentLambda(Navigator navigator, float f, List list, int i) {
        this.$r8$classId = 1;
        this.f$0 = navigator;
        this.f$1 = f;
        this.f$4 = list;
        this.f$2 = i;
    }

    /**
     * Argument order differs from field order: obj2 goes to f$4 and the float to f$1. For example,
     * (nav, state, 8f, 0, 0) calls SearchContent_TDGSqEk(nav, state, 8f, composer,
     * updateChangedFlags(1)).
     */
    public SearchContentLambda(Object obj, Object obj2, float f, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = obj;
        this.f$4 = obj2;
        this.f$1 = f;
        this.f$2 = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.intValue();
                float f = this.f$1;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                SearchComposablesKt.SearchContent_TDGSqEk((Navigator) this.f$0, (EpisodeListState) this.f$4, f, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                // Id 1 checks the Integer with getClass instead of unboxing it; a null argument
                // still throws NullPointerException.
                num.getClass();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                float f2 = this.f$1;
                List list = (List) this.f$4;
                DrataDexKt.DrataDexList((Navigator) this.f$0, f2, list, composer, iUpdateChangedFlags2);
                return Unit.INSTANCE;
            default:
                num.intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                float f3 = this.f$1;
                app.lambdas.J_2.a((Function2) this.f$0, (Function2) this.f$4, f3, composer, iUpdateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
