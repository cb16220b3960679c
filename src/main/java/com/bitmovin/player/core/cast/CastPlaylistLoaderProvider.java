/*
 * Supplies a new CastPlaylistLoader on each get(). It is built from the PlayerConfig,
 * PlayerFactory, PlaylistSources, la.c_2 cast context, CastMediaLoader and CastSourcesMapper that
 * six tf.f_2 fields yield.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.util.PlayerFactory;

public final class CastPlaylistLoaderProvider implements tf.c_2 {
    private final tf.f_2 castContext;
    private final tf.f_2 castMediaLoader;
    private final tf.f_2 castSourcesMapper;
    private final tf.f_2 dependencyCreator;
    private final tf.f_2 playerConfig;
    private final tf.f_2 sourceProvider;

    public static CastPlaylistLoaderProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        return new CastPlaylistLoaderProvider(lazy, lazy2, lazy3, lazy4, lazy5, lazy6);
    }

    public static CastPlaylistLoader newInstance(PlayerConfig playerConfig, PlayerFactory playerFactory, PlaylistSources playlistSources, la.c_2 castContext, CastMediaLoader castMediaLoader, CastSourcesMapper castSourcesMapper) {
        return new CastPlaylistLoader(playerConfig, playerFactory, playlistSources, castContext, castMediaLoader, castSourcesMapper);
    }

    /**
     * Order matters: lazy is playerConfig, lazy2 is dependencyCreator (a PlayerFactory), lazy3 is
     * sourceProvider (a PlaylistSources), lazy4 is castContext, lazy5 is castMediaLoader and lazy6
     * is castSourcesMapper.
     */
    private CastPlaylistLoaderProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        this.playerConfig = lazy;
        this.dependencyCreator = lazy2;
        this.sourceProvider = lazy3;
        this.castContext = lazy4;
        this.castMediaLoader = lazy5;
        this.castSourcesMapper = lazy6;
    }

    @Override
    public CastPlaylistLoader get() {
        // Casts are unchecked, and each call re-reads all six tf.f_2 fields, so this provider
        // caches nothing between calls.
        return newInstance((PlayerConfig) this.playerConfig.get(), (PlayerFactory) this.dependencyCreator.get(), (PlaylistSources) this.sourceProvider.get(), (la.c_2) this.castContext.get(), (CastMediaLoader) this.castMediaLoader.get(), (CastSourcesMapper) this.castSourcesMapper.get());
    }
}
