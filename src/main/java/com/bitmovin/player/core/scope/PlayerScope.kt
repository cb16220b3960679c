/*
 * Child coroutine scope named "Player", created under any parent scope and typed as SessionScope
 * through delegation.
 */
package com.bitmovin.player.core.scope

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.createSubScope

internal class PlayerScope(parentCoroutineScope: BitmovinCoroutineScope) : SessionScope, BitmovinCoroutineScope by parentCoroutineScope.createSubScope("Player")
