/*
 * Extends AnimationState with two suspending operations on a Lottie composition. animate plays it
 * with the given repeat, speed, clip and cancellation settings, and snapTo sets progress and
 * iteration directly. The overridden getters expose the state those calls change.
 */
package animation;

import com.airbnb.lottie.LottieComposition;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LottieAnimatable extends AnimationState {
    /**
     * Takes the caller's Continuation as its last argument and returns an Object that, by Kotlin
     * coroutine convention, may be the suspension marker rather than Unit.
     */
    Object animate(LottieComposition composition, int iteration, int iterations, boolean reverseOnRepeat, float speed, PlayerTypeMapping clipSpec, float initialProgress, boolean continueFromPrevious, ExoPlayerPlaybackStateTranslator cancellationBehavior, boolean ignoreSystemAnimations, boolean useCompositionFrameRate, Continuation<? super Unit> continuation);

    @Override
    PlayerTypeMapping getClipSpec();

    @Override
    LottieComposition getComposition();

    @Override
    int getIteration();

    @Override
    int getIterations();

    @Override
    long getLastFrameNanos();

    @Override
    float getProgress();

    @Override
    boolean getReverseOnRepeat();

    @Override
    float getSpeed();

    @Override
    boolean getUseCompositionFrameRate();

    @Override
    Object getValue();

    @Override
    boolean isAtEnd();

    @Override
    boolean isPlaying();

    /**
     * Suspends in the same way as animate; resetLastFrameNanos decides whether the stored last
     * frame time is cleared.
     */
    Object snapTo(LottieComposition composition, float progress, int iteration, boolean resetLastFrameNanos, Continuation<? super Unit> continuation);
}
