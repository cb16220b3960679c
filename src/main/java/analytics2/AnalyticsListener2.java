package analytics2;

import com.obleno.common.analytics.AnalyticsEvent;

/**
 * Observing protocol for listeners of the {@link AnalyticsLogger}.
 */
public interface AnalyticsListener2 {

    /**
     * Called for each event passed to AnalyticsLogger.log.
     */
    void onLog(final AnalyticsEvent event);

    /**
     * Called when the logger sends its events.
     */
    void onSend();
}
