/*
 * Holds the suspended state of a resource-based composition load and re-enters
 * LottieCompositionLoader when it resumes.
 */
package animation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResourceLoadContinuation extends ContinuationImpl {
    public Object L$0;
    public String L$1;
    public String L$2;
    public Object L$3;
    public Object result;
    public int label;

    public ResourceLoadContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and leaves the lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        // Passes null for every argument except the last, which is this continuation.
        return LottieCompositionLoader._access$lottieComposition(null, null, null, null, null, null, this);
    }
}
