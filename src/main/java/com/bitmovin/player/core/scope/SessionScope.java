/*
 * A distinct coroutine scope type, taken by PlaybackSessionScope as its source, with
 * getCoroutineContext returning n_2.
 */
package com.bitmovin.player.core.scope;

import Si.n_2;

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope;

public interface SessionScope extends BitmovinCoroutineScope {
    @Override
    n_2 getCoroutineContext();
}
