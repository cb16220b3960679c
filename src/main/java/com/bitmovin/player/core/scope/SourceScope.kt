/*
 * Child coroutine scope named "Source", created under a PlayerScope2 and exposed as ContextScope
 * through delegation.
 */
package com.bitmovin.player.core.scope

import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.createSubScope

internal class SourceScope(parentCoroutineScope: PlayerScope2) :
    ContextScope,
    BitmovinCoroutineScope by parentCoroutineScope.createSubScope("Source")
