/*
 * Owner passed to observers by GlobalLifecycle; its lifecycle is always the shared GlobalLifecycle
 * instance.
 */
package request;

import androidx.lifecycle.LifecycleOwner;

public final class GlobalLifecycleOwner implements LifecycleOwner {

    @Override
    public GlobalLifecycle getLifecycle() {
        return GlobalLifecycle.INSTANCE;
    }
}
