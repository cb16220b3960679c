/*
 * Produces a DrmSessionProvider on each get() by pulling six values from its stored suppliers,
 * casting them and passing them in order to the value-taking create overload. The supplier-taking
 * create only stores the suppliers, so nothing is resolved until get() runs. Every get() builds a
 * fresh provider instead of reusing one.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.drm.DrmLicenseLoader;
import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.source2.SourceProvider;

public final class ManagerFactory implements tf.c_2 {
    private final tf.f_2 idProvider;
    private final tf.f_2 configProvider;
    private final tf.f_2 trackProvider;
    private final tf.f_2 deviceProvider;
    private final tf.f_2 eventProvider;
    private final tf.f_2 sessionProvider;

    private ManagerFactory(final tf.f_2 idProvider, final tf.f_2 configProvider, final tf.f_2 trackProvider, final tf.f_2 deviceProvider, final tf.f_2 eventProvider, final tf.f_2 sessionProvider) {
        this.idProvider = idProvider;
        this.configProvider = configProvider;
        this.trackProvider = trackProvider;
        this.deviceProvider = deviceProvider;
        this.eventProvider = eventProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public DrmSessionProvider get() {
        // The casts follow the constructor order: String id, PlayerConfig, PlaybackState,
        // SourceProvider, DrmLicenseLoader, EventSource. All six types differ, so a supplier wired
        // to the wrong slot fails here with ClassCastException. A supplier that returns null
        // passes null through.
        return create((String) this.idProvider.get(), (PlayerConfig) this.configProvider.get(), (PlaybackState) this.trackProvider.get(), (SourceProvider) this.deviceProvider.get(), (DrmLicenseLoader) this.eventProvider.get(), (EventSource) this.sessionProvider.get());
    }

    public static ManagerFactory create(final tf.f_2 idProvider, final tf.f_2 configProvider, final tf.f_2 trackProvider, final tf.f_2 deviceProvider, final tf.f_2 eventProvider, final tf.f_2 sessionProvider) {
        return new ManagerFactory(idProvider, configProvider, trackProvider, deviceProvider, eventProvider, sessionProvider);
    }

    public static DrmSessionProvider create(final String scopedId, final PlayerConfig playerConfig, final PlaybackState config, final SourceProvider tracks, final DrmLicenseLoader eventBus, final EventSource offlineManager) {
        return new DrmSessionProvider(scopedId, playerConfig, config, tracks, eventBus, offlineManager);
    }
}
