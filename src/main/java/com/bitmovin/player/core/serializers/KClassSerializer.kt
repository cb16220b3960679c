/*
 * Fixes AdBreakSerializer to DefaultAdBreak::class as one shared object instance.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads4.DefaultAdBreak

internal object KClassSerializer : AdBreakSerializer(DefaultAdBreak::class)
