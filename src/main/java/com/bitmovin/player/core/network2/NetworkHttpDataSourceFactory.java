/*
 * Declares an HttpDataSource.Factory that can also create an HTTP data source for a specific
 * HttpRequestType.
 */
package com.bitmovin.player.core.network2;

import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.player.api.network.HttpRequestType;

import java.util.Map;

public interface NetworkHttpDataSourceFactory extends HttpDataSource.Factory {
    public HttpDataSource createHttpDataSourceFor(HttpRequestType requestType);
    @Override
    public HttpDataSource createDataSource();
    @Override
    public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties);
}
