// Cases of ComposableRouter that nothing in the app constructs; they call the Bitmovin player SDK's internals that have no public equivalent.
// Moved here from ComposableRouter.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.search.ui

import com.bitmovin.player.core.V.d_2
import com.bitmovin.media3.common.W_2
import com.bitmovin.media3.exoplayer.source.H_2

        else -> d_2.b(
            target as d_2,
            flags,
            p1 as W_2,
            p2 as H_2
        )
