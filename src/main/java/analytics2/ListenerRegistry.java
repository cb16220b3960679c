package analytics2;

/**
 * Abstraction for anything that supports registering and unregistering (adding and removing
 * respectively) of {@link AnalyticsListener2 objects}.
 */
public interface ListenerRegistry {

    /**
     * Registering the same listener object that is later passed to remove is what pairs the two
     * calls.
     */
    void add(AnalyticsListener2 listener);

    void remove(AnalyticsListener2 listener);
}
