/*
 * Applies a snapTo-style update to an InterstitialController inside a coroutine. The constructor
 * captures the target composition, progress, iteration and reset flag. invoke builds a fresh copy
 * through create and runs it. invokeSuspend then writes the captured values into the controller's
 * state without suspending.
 */
package animation;

import com.airbnb.lottie.LottieComposition;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotMutableState;

/**
 * Has an arity of 1: the only argument it takes is the completion continuation.
 */
public final class SetCompositionContinuation extends SuspendLambda implements Function1<Object, Object> {
    public final InterstitialController controller;
    public final float progress;
    public final int iteration;
    public final boolean resetLastFrameNanos;
    public final LottieComposition composition;

    public SetCompositionContinuation(InterstitialController interstitialController, LottieComposition composition, float progress, int iteration, boolean resetLastFrameNanos, Continuation continuation) {
        super(1, continuation);
        this.controller = interstitialController;
        this.composition = composition;
        this.progress = progress;
        this.iteration = iteration;
        this.resetLastFrameNanos = resetLastFrameNanos;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Continuation continuation) {
        int iteration = this.iteration;
        boolean resetLastFrameNanos = this.resetLastFrameNanos;
        return new SetCompositionContinuation(this.controller, this.composition, this.progress, iteration, resetLastFrameNanos, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Ignores any argument besides the continuation and starts the copy with Unit as its
        // resume value.
        return ((SetCompositionContinuation) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if obj is a failed Result, before any controller state is changed.
        ResultKt.throwOnFailure(obj);
        // Stores the composition first, then progress and iteration, and then marks the controller
        // as not playing, so a snap always leaves playback stopped.
        InterstitialController interstitialController = this.controller;
        ((SnapshotMutableState) interstitialController.compositionState).setValue(this.composition);
        interstitialController.setProgress(this.progress);
        interstitialController.setIteration(this.iteration);
        InterstitialController.setPlaying(interstitialController, false);
        // When the flag is set, stores Long.MIN_VALUE as the last frame time; when it is not, the
        // previous value stays.
        if (this.resetLastFrameNanos) {
            MutableState lastFrameNanosState = interstitialController.lastFrameNanosState;
            Long minValue = Long.MIN_VALUE;
            ((SnapshotMutableState) lastFrameNanosState).setValue(minValue);
        }
        // Returns Unit directly, so the coroutine completes on the first call without suspending.
        return Unit.INSTANCE;
    }
}
