/*
 * Child coroutine scope named "PlaybackSession", created under a SessionScope and exposed as
 * PlayerScope2 through delegation.
 */
package com.bitmovin.player.core.scope

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.createSubScope

internal class PlaybackSessionScope(parentCoroutineScope: SessionScope) : PlayerScope2, BitmovinCoroutineScope by parentCoroutineScope.createSubScope("PlaybackSession")
