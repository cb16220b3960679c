/*
 * Builds a new, insertion-ordered map of analytics parameters, seeded with whether the app is in
 * the foreground.
 */
package analytics2;

import java.util.LinkedHashMap;
import java.util.Map;

import lifecycle.AppForegroundState;

public abstract class AnalyticsParams  {

    public static final Map<String, Object> defaultAnalyticsParams() {
        final Map<String, Object> analyticsParams = new LinkedHashMap<>();
        // Reads the static flag at each call, storing "fg" when it is true and "bg" otherwise.
        analyticsParams.put("appState", AppForegroundState.isForeground ? "fg" : "bg");
        return analyticsParams;
    }
}
