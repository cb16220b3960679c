/*
 * Suspension frame for resolveLink: self and link carry the resolver and the CdnLink across a
 * suspension, and invokeSuspend re-enters resolveLink with a null link, flagging the resume
 * through the sign bit of label.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondContinuation extends ContinuationImpl {

    public CoroutineResolver self;

    public CdnLink link;

    public Object result;

    public int label;

    public final CoroutineResolver resolver;

    public SecondContinuation(CoroutineResolver resolver, Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolveLink(null, this);
    }
}
