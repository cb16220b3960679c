/*
 * Captures the seven arguments of SearchFilterBar plus its changed flags, and on invoke calls it
 * again with them in the order the constructor received them.
 */
package app.search.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class SearchFilterBarContent
implements Function2 {
    public final int changedFlags;
    public final boolean enabled;
    public final List filters;
    public final Function1 onFilterChanged;
    public final Function0 onFilterClick;
    public final String query;
    public final Function0 onClear;
    public final boolean showCounter;

    /**
     * Arguments are stored without checks; the two Function0 callbacks share a type, so swapping
     * onFilterClick and onClear at the call site compiles and silently swaps their roles.
     */
    public SearchFilterBarContent(String query, List filters, boolean showCounter, boolean enabled, Function0 onFilterClick, Function1 onFilterChanged, Function0 onClear, int changedFlags) {
        this.query = query;
        this.filters = filters;
        this.showCounter = showCounter;
        this.enabled = enabled;
        this.onFilterClick = onFilterClick;
        this.onFilterChanged = onFilterChanged;
        this.onClear = onClear;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        // Bit 0 is set on the stored flags, not on invoke's second argument, so stored 2 enters
        // updateChangedFlags as 3.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SearchFilterBarKt.SearchFilterBar(this.query, this.filters, this.showCounter, this.enabled, this.onFilterClick, this.onFilterChanged, this.onClear, composer, changed);
        return Unit.INSTANCE;
    }
}
