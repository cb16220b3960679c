/*
 * Cast command interface for seeking, time shifting, and audio, subtitle and speed changes; it is
 * also a PrivateEventSource and a Disposable.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.events.PrivateEventSource;

public interface CastMessagingService extends PrivateEventSource, Disposable {
    void seekTo(Source source, double d);

    void setAudio(String str);

    void setPlaybackSpeed(float f);

    void setSubtitle(String str);

    void timeShift(double d);
}
