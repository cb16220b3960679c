package request;

import G3.f_2;
import G3.i_2;
import G3.s_2;

/**
 * Every callback defaults to a no-op, so implementers override only what they need.
 */
public interface RequestListener {

    /** Called when the request starts. */
    default void onStart(i_2 request) {
    }

    /** Called when the request fails. */
    default void onError(i_2 request, f_2 result) {
    }

    /** Called when the request succeeds. */
    default void onSuccess(i_2 request, s_2 result) {
    }

    /** Called if this request is cancelled. */
    default void onCancel(i_2 request) {
    }
}
