/*
 * Supplies one shared RequestParams instance whose headers and parameters both return
 * UnsetValue.EMPTY, so requests using it add no headers or parameters of their own.
 */
package app.analytics;

import collections.UnsetValue;

import java.util.Map;

public final class EmptyRequestParams implements RequestParams {
    public static final EmptyRequestParams INSTANCE = new EmptyRequestParams();

    @Override
    public final Map<String, String> headers() {
        return UnsetValue.EMPTY;
    }

    @Override
    public final Map<String, String> parameters() {
        return UnsetValue.EMPTY;
    }
}
