package com.bitmovin.player.core.hls2;

import com.bitmovin.player.base.internal.Disposable;

/**
 * A marker interface: a Disposable that declares no members of its own.
 */
public interface PlaybackComponent extends Disposable {
}
