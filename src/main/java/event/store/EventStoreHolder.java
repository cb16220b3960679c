/*
 * Holds no state, and the int constructor argument is ignored.
 */
package event.store;

public final class EventStoreHolder {
    public EventStoreHolder() {
    }

    public EventStoreHolder(int ignored) {
    }
}
