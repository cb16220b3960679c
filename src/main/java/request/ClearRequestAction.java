package request;

import G3.y_2;

import Hk.P;

import Ni.Q;

import Ni.w_2;

import Si.d_2;

import Ti.a_2;

import Ui.m_2;

import dj.o_2;

/**
 * Coroutine body that clears the request of a view target.
 */
public final class ClearRequestAction extends m_2 implements o_2 {

    public final y_2 target;

    public ClearRequestAction(y_2 target, d_2 $completion) {
        super(2, $completion);
        this.target = target;
    }

    @Override
    public final d_2 create(Object value, d_2 $completion) {
        return new ClearRequestAction(target, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object $completion) {
        // Each invocation creates a fresh instance, so no state carries over between calls.
        return ((ClearRequestAction) create((P) coroutineScope, (d_2) $completion)).invokeSuspend(Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        w_2.throwOnFailure($result);
        // The body never suspends. It clears the target's request and completes at once with
        // Q.INSTANCE.
        target.setRequest(null);
        return Q.INSTANCE;
    }
}
