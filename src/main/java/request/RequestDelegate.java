package request;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * All hooks default to no-ops. Being a lifecycle observer, it can be added to a Lifecycle.
 */
public interface RequestDelegate extends DefaultLifecycleObserver {

    /** Asserts that this delegate is still active. */
    default void assertActive() {
    }

    /** Called when the request completes. */
    default void complete() {
    }

    /**
     * Dispose this delegate.
     */
    default void dispose() {
    }

    default void start() {
    }
}
