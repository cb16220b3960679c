/*
 * Declares a DataSource.Factory that can also create a data source for a given HttpRequestType.
 */
package com.bitmovin.player.core.network2;

import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.player.api.network.HttpRequestType;

public interface NetworkDataSourceFactory extends DataSource.Factory {
        public DataSource createDataSourceFor(HttpRequestType requestType);
        @Override
        public DataSource createDataSource();
}
