/*
 * Binds the generic AdBreakSerializer to BitmovinAdBreak through its Kotlin class reference.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads3.BitmovinAdBreak

internal object ComponentSerializer : AdBreakSerializer<BitmovinAdBreak>(BitmovinAdBreak::class)
