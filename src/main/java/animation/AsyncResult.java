/*
 * Exposes a Compose State for loading a Lottie composition, reporting loading, success or failure
 * and letting callers suspend until it completes.
 */
package animation;

import com.airbnb.lottie.LottieComposition;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.State;

public interface AsyncResult extends State {

    boolean isLoading();

    @Override
    Object getValue();

    LottieComposition getComposition();

    Object await(Continuation<? super LottieComposition> continuation);

    boolean isSuccess();

    Throwable getError();

    boolean isFailure();

    boolean isComplete();
}
