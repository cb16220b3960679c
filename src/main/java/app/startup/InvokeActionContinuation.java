/*
 * Coroutine body that runs a stored zero-argument action, so any Function0 can be launched inside
 * a coroutine scope.
 */
package app.startup;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InvokeActionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 action;

    public InvokeActionContinuation(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InvokeActionContinuation(this.action, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Creates a fresh instance for this launch and runs it at once with Unit.
        return ((InvokeActionContinuation) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The action's own return value is dropped, and the coroutine completes with Unit.
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
