/*
 * Constructs a new CastAudioTrackSync on each get() call from a PlayerScope2, a PlaybackState and
 * a CastMessagingService.
 */
package com.bitmovin.player.core.audio;

import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;

import tf.c_2;
import tf.f_2;

public final class ResolverProvider implements c_2 {
    private final f_2 network;
    private final f_2 policy;
    private final f_2 source;

    /**
     * The source supplier yields the scope, network the PlaybackState and policy the
     * CastMessagingService. All three are read again on every call and cast, which throws if a
     * supplier returns another type.
     */
    @Override public CastAudioTrackSync get() {
        return createResolver((PlayerScope2) this.source.get(), (PlaybackState) this.network.get(), (CastMessagingService) this.policy.get());
    }

    public static ResolverProvider create(f_2 source, f_2 network, f_2 policy) {
        return new ResolverProvider(source, network, policy);
    }

    public static CastAudioTrackSync createResolver(PlayerScope2 source, PlaybackState network, CastMessagingService policy) {
        return new CastAudioTrackSync(source, network, policy);
    }

    private ResolverProvider(f_2 source, f_2 network, f_2 policy) {
        this.source = source;
        this.network = network;
        this.policy = policy;
    }
}
