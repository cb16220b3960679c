/*
 * Callback that receives a list of TrackingEvent objects through onProcess.
 */
package app.analytics;

import java.util.List;

import model.TrackingEvent;

public interface EventBatchListener {
    void onProcess(List<TrackingEvent> list);
}
