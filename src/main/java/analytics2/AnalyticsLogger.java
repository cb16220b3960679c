package analytics2;

import com.obleno.common.analytics.AnalyticsEvent;

/**
 * Logs {@link AnalyticsEvent} objects and sends them. Callers can register {@link AnalyticsListener2} objects.
 */
public interface AnalyticsLogger extends ListenerRegistry {

    /**
     * Records one event; delivering events is a separate step done by send.
     */
    void log(final AnalyticsEvent analyticsEvent);

    @Override
    void add(final AnalyticsListener2 listener);

    /**
     * Sends what has been logged; listeners are told through onSend.
     */
    void send();

    @Override
    void remove(final AnalyticsListener2 listener);
}
