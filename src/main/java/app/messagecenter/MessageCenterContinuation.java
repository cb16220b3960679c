package app.messagecenter;

import com.urbanairship.messagecenter.c_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for a suspending call on c_2.
 */
public final class MessageCenterContinuation extends ContinuationImpl {
    public c_2 pendingMessageCenter;
    public String messageId;
    public Object result;
    public int label;
    public final c_2 messageCenter;

    public MessageCenterContinuation(c_2 messageCenter2, Continuation kontinuation) {
        super(kontinuation);
        this.messageCenter = messageCenter2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Kept so the resumed state machine can read the value it was woken with.
        result = obj;
        // Mark the continuation as resumed before re-entering the suspending call
        this.label |= Integer.MIN_VALUE;
        c_2.a_2 companion = c_2.Companion;
        // The argument is null because the resumed call takes its state from this continuation's
        // fields.
        return messageCenter.a(null, this);
    }
}
