/*
 * Builds a NagraConnectPrefetchingService from five stored f_2 fields. get() calls get() on each
 * field in declaration order, casts each result to its expected type, and passes them to
 * newInstance, which calls the service constructor directly. The constructor is private, so
 * instances come only from create().
 */
package com.bitmovin.player.core.drm2;

import com.bitmovin.player.core.drm.DrmLicenseLoader;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.scope.SessionScope;
import com.bitmovin.player.core.util.PlayerFactory;

import tf.c_2;
import tf.f_2;

public final class DrmFormatsFactory implements c_2 {
  private final f_2 scope;

  private final f_2 eventSource;

  private final f_2 drmLicenseLoader;

  private final f_2 playerCore;

  private final f_2 playerFactory;

  @Override
  public NagraConnectPrefetchingService get() {
    // Each call builds a fresh service, since nothing here caches it. A value of the wrong type
    // fails with ClassCastException at its cast.
    return newInstance((SessionScope) scope.get(), (PlayerEventSource) eventSource.get(), (DrmLicenseLoader) drmLicenseLoader.get(), (MediaPlayerCore) playerCore.get(), (PlayerFactory) playerFactory.get());
  }

  public static DrmFormatsFactory create(f_2 scope, f_2 eventSource, f_2 drmLicenseLoader,
      f_2 playerCore, f_2 playerFactory) {
    return new DrmFormatsFactory(scope, eventSource, drmLicenseLoader, playerCore, playerFactory);
  }

  public static NagraConnectPrefetchingService newInstance(SessionScope scope,
      PlayerEventSource eventSource, DrmLicenseLoader drmLicenseLoader, MediaPlayerCore playerCore,
      PlayerFactory playerFactory) {
    return new NagraConnectPrefetchingService(scope, eventSource, drmLicenseLoader, playerCore, playerFactory);
  }

  private DrmFormatsFactory(f_2 scope, f_2 eventSource, f_2 drmLicenseLoader,
      f_2 playerCore, f_2 playerFactory) {
    this.scope = scope;
    this.eventSource = eventSource;
    this.drmLicenseLoader = drmLicenseLoader;
    this.playerCore = playerCore;
    this.playerFactory = playerFactory;
  }
}
