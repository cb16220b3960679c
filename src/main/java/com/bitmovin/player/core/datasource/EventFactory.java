/*
 * Creates a DataSourceFactoryHolder for one given managed source.
 */
package com.bitmovin.player.core.datasource;

import com.bitmovin.player.core.source2.ManagedSource;

public interface EventFactory {
    DataSourceFactoryHolder create(ManagedSource managedSource);
}
