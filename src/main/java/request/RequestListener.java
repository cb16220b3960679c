package request;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

/**
 * Every callback defaults to a no-op, so implementers override only what they need.
 */
public interface RequestListener {

    /** Called when the request starts. */
    default void onStart(ImageRequest request) {
    }

    /** Called when the request fails. */
    default void onError(ImageRequest request, ErrorResult result) {
    }

    /** Called when the request succeeds. */
    default void onSuccess(ImageRequest request, SuccessResult result) {
    }

    /** Called if this request is cancelled. */
    default void onCancel(ImageRequest request) {
    }
}
