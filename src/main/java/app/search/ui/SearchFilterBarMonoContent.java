/*
 * Holds a label, selection and enabled state and two callbacks, and replays SearchFilterBarMono
 * with them during recomposition.
 */
package app.search.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class SearchFilterBarMonoContent
implements Function2 {
    public final int changedFlags;
    public final boolean enabled;
    public final String label;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final boolean selected;

    /**
     * onClick and onLongClick have the same type, so their order at construction is the only thing
     * telling them apart.
     */
    public SearchFilterBarMonoContent(String label, boolean selected, boolean enabled, Function0 onClick, Function0 onLongClick, int changedFlags) {
        this.label = label;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        // The stored flags with bit 0 set drive the call whatever changed value invoke received;
        // for example 0 enters updateChangedFlags as 1.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SearchFilterBarKt.SearchFilterBarMono(this.label, this.selected, this.enabled, this.onClick, this.onLongClick, composer, changed);
        return Unit.INSTANCE;
    }
}
