/*
 * Suspension frame for resolveByName: name survives the suspension in this object, and
 * invokeSuspend stores the resumed value, sets the sign bit of label and re-enters resolveByName
 * with null arguments, returning whatever it returns.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThirdContinuation extends ContinuationImpl {

    public String name;

    public Object result;

    public int label;

    public final CoroutineResolver resolver;

    public ThirdContinuation(CoroutineResolver resolver, Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoroutineResolver.resolveByName(this.resolver, null, null, this);
    }
}
