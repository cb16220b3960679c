/*
 * Treats ERROR and DESTROYED as the only terminal ad break states.
 */
package com.bitmovin.player.core.ads2

internal fun AdBreakState.isTerminal(): Boolean {
    return this == AdBreakState.ERROR || this == AdBreakState.DESTROYED
}
