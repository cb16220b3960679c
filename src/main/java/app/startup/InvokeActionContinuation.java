package app.startup;

/**
 * Runs the stored action once per invokeSuspend. Whatever the action returns is dropped.
 */
public final class InvokeActionContinuation extends Ui.m_2 implements dj.o_2 {
    public final dj.a_2 action;

    public InvokeActionContinuation(dj.a_2 action, Si.d_2 continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Si.d_2 create(Object obj, Si.d_2 continuation) {
        return new InvokeActionContinuation(this.action, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InvokeActionContinuation) this.create((Hk.P) coroutineScope, (Si.d_2) continuation)).invokeSuspend(Ni.Q.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Ni.w_2.throwOnFailure(obj);
        this.action.invoke();
        return Ni.Q.INSTANCE;
    }
}
