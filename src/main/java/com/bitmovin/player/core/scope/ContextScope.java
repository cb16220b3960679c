/*
 * A coroutine scope type whose getCoroutineContext is declared to return n_2.
 */
package com.bitmovin.player.core.scope;

import Si.n_2;

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope;

public interface ContextScope extends BitmovinCoroutineScope {
    @Override
    n_2 getCoroutineContext();
}
