package app.search.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import search.SearchInput2;

/**
 * Flow transform step that maps each SearchInput2 through SearchResultMapper.INSTANCE. It never
 * suspends.
 */
public final class StateMapperFlow extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    public StateMapperFlow(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create stores the incoming value so invokeSuspend can read it. The cast in invoke fails
        // fast for anything other than a SearchInput2.
        StateMapperFlow stateMapperFlow = new StateMapperFlow(2, continuation);
        stateMapperFlow.state = value;
        return stateMapperFlow;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((StateMapperFlow) create((SearchInput2) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SearchInput2 searchInput2 = (SearchInput2) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return SearchResultMapper.INSTANCE.map(searchInput2);
    }
}
