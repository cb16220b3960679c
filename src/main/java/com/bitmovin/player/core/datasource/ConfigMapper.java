/*
 * Packs one of two configs and a flag into a single-argument function. When invoked, it forwards
 * config, flag and argument to either the source-options applier or the remote-control descriptor
 * builder, depending on which constructor set the kind.
 */
package com.bitmovin.player.core.datasource;

import android.os.Parcelable;

import com.bitmovin.media3.common.S0_2;
import com.bitmovin.player.api.casting.RemoteControlConfig;
import com.bitmovin.player.api.source.SourceOptions;
import com.bitmovin.player.core.serializers.RemoteControlConfigSerializer;

import kotlin.jvm.functions.Function1;

public final class ConfigMapper implements Function1 {
    public final int kind;
    public final Parcelable config;
    public final boolean enabled;

    public ConfigMapper(SourceOptions sourceOptions, boolean enabled) {
        this.kind = 0;
        this.config = sourceOptions;
        this.enabled = enabled;
    }

    public ConfigMapper(boolean enabled, RemoteControlConfig remoteControlConfig) {
        this.kind = 1;
        this.enabled = enabled;
        this.config = remoteControlConfig;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 comes only from the SourceOptions constructor. Every other value, here 1, takes
        // the default branch. The obj argument must match that branch's cast or a
        // ClassCastException is thrown.
        switch (this.kind) {
            case 0:
                return MediaSources.applySourceOptions((SourceOptions) this.config, this.enabled, (S0_2) obj);
            default:
                return RemoteControlConfigSerializer.buildDescriptor(this.enabled, (RemoteControlConfig) this.config, (Vk.a_2) obj);
        }
    }
}
