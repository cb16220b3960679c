/*
 * Resume state for HttpUtilsKt.readStream. It holds the stream, the step label and the resumed
 * value, then re-enters readStream with itself.
 */
package app.http;

import java.io.InputStream;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StreamReadContinuation extends ContinuationImpl {
    public InputStream stream;
    public int label;
    public Object result;

    public StreamReadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit of label, leaving the low bits that hold the step unchanged.
        this.label |= Integer.MIN_VALUE;
        return HttpUtilsKt.readStream(null, this);
    }
}
