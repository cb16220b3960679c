/*
 * Continuation for a suspending getCurrentTopicsValues call on source. Resuming stores the result,
 * sets the highest bit of continuationState and calls getCurrentTopicsValues again with this
 * continuation.
 */
package topics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import h5.a_2;
import kotlin.coroutines.Continuation;

public final class TopicsContinuation extends ContinuationImpl {

    public int continuationState;
    public Object result;
    public final a_2 source;

    public TopicsContinuation(a_2 topicValuesSource, Continuation completion) {
        super(completion);
        source = topicValuesSource;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        continuationState |= Integer.MIN_VALUE;
        return source.getCurrentTopicsValues(this);
    }
}
