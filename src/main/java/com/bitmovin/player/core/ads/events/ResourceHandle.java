package com.bitmovin.player.core.ads.events;

import Kk.a2_2;

import com.bitmovin.player.base.internal.Disposable;

/**
 * A Disposable that also returns a session object through getAnalyticsSession.
 */
public interface ResourceHandle extends Disposable {
    a2_2 getAnalyticsSession();
}
