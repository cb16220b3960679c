/*
 * Suspension frame for the resolver's static path: on resume it stores the value, sets the sign
 * bit of label and re-enters _access$resolveStatic with null arguments, returning its result as
 * is, suspension marker included.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FourthContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final CoroutineResolver resolver;

    public FourthContinuation(CoroutineResolver resolver, Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoroutineResolver._access$resolveStatic(this.resolver, null, null, this);
    }
}
