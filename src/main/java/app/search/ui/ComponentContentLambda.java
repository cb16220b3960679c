/*
 * Holds the arguments of one of four composable calls and replays that call when invoked with a
 * Composer. The $r8$classId set at construction picks the target: ids 0, 1 and 2 call
 * SearchPeriodButton, ActionHeartItem and EpisodeActionBottomSheet, and any other id calls
 * BottomSheetChromecastListItem. All fields are final, so an instance always repeats the same call
 * with the same arguments.
 */
package app.search.ui;

import androidx.compose.ui.Modifier;

import fr.zenrevan.nrjnetwork.model.Episode;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.alarm.Navigator;
import app.components.ActionHeartItemKt;
import ui.actionsheet.EpisodeActionBottomSheetKt;
import app.player3.ChromecastListItemKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComponentContentLambda implements Function2 {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final boolean f$2;
    public final int f$3;
    public final int f$4;

    /**
     * Always builds the Chromecast variant (id 3). Its int first argument goes to f$3, which the
     * default branch passes as the item argument, and i2 goes to f$4, which supplies the changed
     * flags there.
     */
    public ComponentContentLambda(int i, String str, Function1 function1, boolean z, int i2) {
        this.$r8$classId = 3;
        this.f$0 = str;
        this.f$1 = function1;
        this.f$2 = z;
        this.f$3 = i;
        this.f$4 = i2;
    }

    /**
     * The id must match the stored types: for example, id 2 needs an Episode in f$0 and a
     * Navigator in f$1, or the casts in invoke throw ClassCastException.
     */
    public ComponentContentLambda(Object obj, boolean z, Object obj2, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = obj;
        this.f$2 = z;
        this.f$1 = obj2;
        this.f$3 = i;
        this.f$4 = i2;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                // Both parameters are cast in every branch: obj must be a Composer and obj2 a
                // non-null Integer. The value of obj2 is unboxed and then unused, so a null there
                // throws NullPointerException before any composable runs.
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set on the stored flags before RecomposeScopeImplKt.updateChangedFlags
                // sees them, so f$3 = 6 becomes 7, while 7 stays 7.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1);
                int i = this.f$4;
                SearchPeriodButtonKt.SearchPeriodButton((Modifier) this.f$0, this.f$2, (Function0) this.f$1, composer, iUpdateChangedFlags, i);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1);
                // The item is passed on as a plain Object, without a cast, unlike the other three
                // branches.
                ActionHeartItemKt.ActionHeartItem(this.f$0, this.f$2, (Function0) this.f$1, composer2, iUpdateChangedFlags2, this.f$4);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1);
                EpisodeActionBottomSheetKt.EpisodeActionBottomSheet((Episode) this.f$0, this.f$2, (Navigator) this.f$1, composer3, iUpdateChangedFlags3, this.f$4);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Unlike ids 0 to 2, the flags come from f$4 here, because the first constructor
                // keeps the changed value there and uses f$3 for the item argument.
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.f$4 | 1);
                ChromecastListItemKt.BottomSheetChromecastListItem(this.f$3, (String) this.f$0, (Function1) this.f$1, this.f$2, composer4, iUpdateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
