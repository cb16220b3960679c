/*
 * Builds an AudioTrackInfoBuilder from five suppliers stored at construction. get() calls each
 * field's get(), casts the results to String, PlaylistSources, QualityFilter, SourceWarningSender
 * and FormatMapper, and passes them to createConfig, which constructs a fresh builder on every
 * call.
 */
package com.bitmovin.player.core.audio;

import com.bitmovin.player.core.audio2.QualityFilter;
import com.bitmovin.player.core.deficiency.SourceWarningSender;
import com.bitmovin.player.core.source2.PlaylistSources;

import tf.c_2;
import tf.f_2;

public final class ConfigProvider implements c_2 {
    private final f_2 bridge;
    private final f_2 cache;
    private final f_2 id;
    private final f_2 mapper;
    private final f_2 resolver;

    @Override public AudioTrackInfoBuilder get() {
        // Field names are not the types they supply: id yields the String, resolver the
        // PlaylistSources, cache the QualityFilter, bridge the SourceWarningSender. A supplier
        // returning another type makes its cast throw ClassCastException.
        return createConfig((String) this.id.get(), (PlaylistSources) this.resolver.get(), (QualityFilter) this.cache.get(), (SourceWarningSender) this.bridge.get(), (FormatMapper) this.mapper.get());
    }

    public static ConfigProvider create(f_2 id, f_2 resolver, f_2 cache, f_2 bridge, f_2 mapper) {
        return new ConfigProvider(id, resolver, cache, bridge, mapper);
    }

    public static AudioTrackInfoBuilder createConfig(String id, PlaylistSources resolver, QualityFilter cache, SourceWarningSender bridge, FormatMapper mapper) {
        return new AudioTrackInfoBuilder(id, resolver, cache, bridge, mapper);
    }

    private ConfigProvider(f_2 id, f_2 resolver, f_2 cache, f_2 bridge, f_2 mapper) {
        this.id = id;
        this.resolver = resolver;
        this.cache = cache;
        this.bridge = bridge;
        this.mapper = mapper;
    }
}
