/*
 * Holds the locals of FormController.validate across suspension points, such as the iterator, the
 * current FormInput entry, an index and a timestamp, so the loop can continue where it paused.
 */
package ui.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.Map;

import model.FormInput;

public final class ValidateContinuation extends ContinuationImpl {
    public int labelState;
    public FormController ownerRef;
    public Map values;
    public Iterator iterator;
    public FormInput currentEntry;
    public Map extras;
    public Object lastResult;
    public int index;
    public long timestamp;
    public Object result;
    public final FormController stateHolder;

    public ValidateContinuation(FormController formController, Continuation continuation) {
        super(continuation);
        this.stateHolder = formController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Saves the resumed value, marks the top bit of labelState and re-enters validate with
        // this object.
        this.labelState |= Integer.MIN_VALUE;
        return this.stateHolder.validate(this);
    }
}
