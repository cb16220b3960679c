package topics;

import Ui.d_2;

import h5.a_2;

public final class TopicsContinuation extends d_2 {

    public int continuationState;
    public Object result;
    public final a_2 source;

    public TopicsContinuation(a_2 topicValuesSource, Si.d_2 completion) {
        super(completion);
        source = topicValuesSource;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        // Sets the sign bit of the state to mark a resumption before re-entering
        // getCurrentTopicsValues with this continuation.
        continuationState |= Integer.MIN_VALUE;
        return source.getCurrentTopicsValues(this);
    }
}
