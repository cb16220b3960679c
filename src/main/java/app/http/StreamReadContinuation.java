package app.http;

import java.io.InputStream;

public final class StreamReadContinuation extends Ui.d_2 {
    public InputStream stream;
    public int label;
    public Object result;

    public StreamReadContinuation(Si.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells readStream it is resuming rather than starting anew.
        this.label |= Integer.MIN_VALUE;
        return HttpUtilsKt.readStream(null, this);
    }
}
