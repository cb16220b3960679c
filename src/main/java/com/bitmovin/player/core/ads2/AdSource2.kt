/*
 * Declares a sealed ad source type whose only variant holds an optional VAST response.
 */
package com.bitmovin.player.core.ads2

import O8.b_2

internal sealed interface AdSource2 {
    data class Vast(val vastResponse: b_2? = null) : AdSource2
}
