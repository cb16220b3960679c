/*
 * Binds one SearchViewModel call to a no-argument callback, picked by $r8$classId. The call is one
 * of these: loadMore, reload, clearSearch, setting a date range, or choosing a sort order.
 */
package app.search.ui;

import app.filter.DateRange;
import search.SearchSort;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchActionLambda implements Function0 {
    public final int $r8$classId;
    /**
     * Every branch dereferences this without a null check.
     */
    public final SearchViewModel f$0;

    public SearchActionLambda(SearchViewModel searchViewModel, int classId) {
        this.$r8$classId = classId;
        this.f$0 = searchViewModel;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.loadMore();
                return Unit.INSTANCE;
            case 1:
                this.f$0.reload();
                return Unit.INSTANCE;
            case 2:
                this.f$0.clearSearch();
                return Unit.INSTANCE;
            case 3:
                // A null range is passed as is. Ids 4 to 7 instead build a new DateRange on each
                // invoke, each with 0 as its argument.
                this.f$0.setDateRange(null);
                return Unit.INSTANCE;
            case 4:
                this.f$0.setDateRange(new DateRange.Day(0));
                return Unit.INSTANCE;
            case 5:
                this.f$0.setDateRange(new DateRange.Week(0));
                return Unit.INSTANCE;
            case 6:
                this.f$0.setDateRange(new DateRange.Month(0));
                return Unit.INSTANCE;
            case 7:
                this.f$0.setDateRange(new DateRange.Year(0));
                return Unit.INSTANCE;
            case 8:
                this.f$0.sortBy(SearchSort.None);
                return Unit.INSTANCE;
            case 9:
                this.f$0.sortBy(SearchSort.Desc);
                return Unit.INSTANCE;
            default:
                // Any id of 10 or more, or below 0, sorts ascending.
                this.f$0.sortBy(SearchSort.Asc);
                return Unit.INSTANCE;
        }
    }
}
