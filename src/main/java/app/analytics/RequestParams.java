/*
 * Supplies the header map and the parameter map, each from String to String, for a request.
 */
package app.analytics;

import java.util.Map;

public interface RequestParams {
    Map<String, String> headers();

    Map<String, String> parameters();
}
