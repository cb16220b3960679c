package app.search.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import search.SearchRepositoryState;

/**
 * Flow transform step that maps each SearchRepositoryState through SearchResultMapper.INSTANCE. It never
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
        // fast for anything other than a SearchRepositoryState.
        StateMapperFlow stateMapperFlow = new StateMapperFlow(2, continuation);
        stateMapperFlow.state = value;
        return stateMapperFlow;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((StateMapperFlow) create((SearchRepositoryState) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SearchRepositoryState repositoryState = (SearchRepositoryState) this.state;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return SearchResultMapper.INSTANCE.map(repositoryState);
    }
}
