/*
 * Keeps the suspended state of FormController.prepareSubmit between resumptions.
 */
package ui.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareSubmitContinuation extends ContinuationImpl {
    public FormController target;
    public Object result;
    public int labelState;
    public final FormController owner;

    public PrepareSubmitContinuation(FormController formController, Continuation continuation) {
        super(continuation);
        this.owner = formController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of labelState, keeps the resumed value in result, then hands this
        // object back to prepareSubmit.
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.prepareSubmit(this);
    }
}
