package animation;

import i6.j_2;

import kotlin.coroutines.Continuation;

import t0.s2_2;

/**
 * A load result that can be polled through the is... methods or awaited; getError holds the cause
 * when it failed.
 */
public interface AsyncResult extends s2_2 {

    boolean isLoading();

    @Override
    Object getValue();

    j_2 getComposition();

    /**
     * Suspends until the composition is available.
     */
    Object await(Continuation<? super j_2> continuation);

    boolean isSuccess();

    Throwable getError();

    boolean isFailure();

    boolean isComplete();
}
