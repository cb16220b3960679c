/*
 * A separate coroutine scope type; its getCoroutineContext is declared to return n_2.
 */
package com.bitmovin.player.core.scope;

import Si.n_2;

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope;

public interface PlayerScope2 extends BitmovinCoroutineScope {
    @Override
    n_2 getCoroutineContext();
}
