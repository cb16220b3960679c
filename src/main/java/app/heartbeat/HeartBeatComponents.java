/*
 * Builds a component that adds a kind-0 ServiceAdapter to the ServiceAdapter set that
 * HeartBeatRegistrar reads.
 */
package app.heartbeat;

import com.google.firebase.components.Component;

public abstract class HeartBeatComponents {
    public static Component create() {
        return Component.intoSet(new ServiceAdapter(0), ServiceAdapter.class);
    }
}
