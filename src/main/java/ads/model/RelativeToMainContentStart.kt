/*
 * Expresses a TimeOffset as a single kotlin.time Duration position.
 */
package ads.model

import kotlin.time.Duration

data class RelativeToMainContentStart(
    val position: Duration
) : TimeOffset
