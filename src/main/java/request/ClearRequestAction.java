/*
 * Kotlin suspend lambda taking two arguments. Its invoke builds a fresh instance through create
 * and runs invokeSuspend at once, which returns Unit without ever suspending.
 */
package request;

import G3.y_2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that clears the request of a view target.
 */
public final class ClearRequestAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final y_2 target;

    public ClearRequestAction(y_2 target, Continuation $completion) {
        super(2, $completion);
        this.target = target;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // The value argument is ignored and each copy is bound to the same target, so create can
        // be called repeatedly with the same effect.
        return new ClearRequestAction(target, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object $completion) {
        return ((ClearRequestAction) create((CoroutineScope) coroutineScope, (Continuation) $completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before setRequest, so the request is cleared
        // only on a normal start.
        ResultKt.throwOnFailure($result);
        target.setRequest(null);
        return Unit.INSTANCE;
    }
}
