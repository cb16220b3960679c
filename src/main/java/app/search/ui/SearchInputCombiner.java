/*
 * Combines four latest values, a SearchQuery, text, a SearchSort and a DateRange, into one
 * SearchInput. Each invoke builds a fresh instance, stores the four values in its fields and runs
 * invokeSuspend right away. invokeSuspend returns the SearchInput without suspending.
 */
package app.search.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;

import app.filter.DateRange;
import search.SearchInput;
import search.SearchQuery;
import search.SearchSort;

public final class SearchInputCombiner extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    /**
     * The names do not match the types: action holds the DateRange, previousState the SearchQuery
     * and state the SearchSort.
     */
    public DateRange action;
    public SearchQuery previousState;
    public SearchSort state;
    public String text;

    public SearchInputCombiner(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object query, Object textValue, Object sort, Object range, Object continuation) {
        SearchQuery searchQuery = (SearchQuery) query;
        String str = (String) textValue;
        SearchSort searchSort = (SearchSort) sort;
        DateRange dateRange = (DateRange) range;
        // A new combiner is made for each call, so concurrent calls never share fields.
        SearchInputCombiner combiner = new SearchInputCombiner(5, (Continuation) continuation);
        combiner.previousState = searchQuery;
        combiner.text = str;
        combiner.state = searchSort;
        combiner.action = dateRange;
        return combiner.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SearchQuery previousState = this.previousState;
        String text = this.text;
        SearchSort state = this.state;
        DateRange action = this.action;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The query is copied into a new SearchQuery. A null query gives SearchQuery(null, true),
        // so autocompletion is on by default.
        SearchQuery searchQuery = new SearchQuery(previousState != null ? previousState.getQuery() : null, previousState != null ? previousState.getAutoCompletion() : true);
        // The arguments go in this order: date range, text, the constant 1, the rebuilt query,
        // then the sort.
        return new SearchInput(action, text, 1, searchQuery, state);
    }
}
