/*
 * Suspend lambda taking only a continuation; it does no work and returns Unit, unless resumed with
 * a failure, which is rethrown.
 */
package ui.flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ResumeUnitLambdaTwo extends SuspendLambda implements Function1<Object, Object> {
    public ResumeUnitLambdaTwo(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // The new copy always gets arity 1, matching Function1.
        return new ResumeUnitLambdaTwo(1, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        // Each call runs on a new instance from create, so one instance's state is never reused
        // between calls.
        return ((ResumeUnitLambdaTwo) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
