/*
 * Supplies DataSourceFactoryHolderProvider objects built from an Android Context, the player
 * config and a network data source provider. Each of these is read from a stored supplier on every
 * get() call. The constructor is private, so instances come from create, and newInstance skips the
 * suppliers when the values are already at hand.
 */
package com.bitmovin.player.core.datasource;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.network2.NetworkDataSourceProvider;

public final class PlayerContextProvider implements tf.c_2 {
    private final tf.f_2 contextProvider;
    private final tf.f_2 dependencyProvider;
    private final tf.f_2 playerConfigProvider;

    public static PlayerContextProvider create(tf.f_2 contextProvider, tf.f_2 playerConfigProvider, tf.f_2 dependencyProvider) {
        return new PlayerContextProvider(contextProvider, playerConfigProvider, dependencyProvider);
    }

    public static DataSourceFactoryHolderProvider newInstance(Context context, PlayerConfig playerConfig, NetworkDataSourceProvider networkDataSourceProvider) {
        return new DataSourceFactoryHolderProvider(context, playerConfig, networkDataSourceProvider);
    }

    private PlayerContextProvider(tf.f_2 contextProvider, tf.f_2 playerConfigProvider, tf.f_2 dependencyProvider) {
        this.contextProvider = contextProvider;
        this.playerConfigProvider = playerConfigProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public DataSourceFactoryHolderProvider get() {
        // A new holder provider is built on every call. A supplier that returns an unexpected type
        // throws a ClassCastException at its cast.
        return newInstance((Context) this.contextProvider.get(), (PlayerConfig) this.playerConfigProvider.get(), (NetworkDataSourceProvider) this.dependencyProvider.get());
    }
}
