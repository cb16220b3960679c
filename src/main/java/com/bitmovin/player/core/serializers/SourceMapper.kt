/*
 * Picks a URL and SourceType from a SourceConfigBase by checking dash, then hls, then smooth, then
 * progressive, and taking the first that is non-null. A config with several set therefore resolves
 * to the earliest in that order, and one with none throws NullPointerException that names the
 * config.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceType

internal fun toSourceItem(sourceConfig: SourceConfigBase): Pair<String, SourceType> {
  return resolveSource(sourceConfig)
}

private fun resolveSource(sourceConfig: SourceConfigBase): Pair<String, SourceType> {
  return when {
    sourceConfig.dash != null -> {
      Pair(sourceConfig.dash!!, SourceType.Dash)
    }
    sourceConfig.hls != null -> {
      Pair(sourceConfig.hls!!, SourceType.Hls)
    }
    sourceConfig.smooth != null -> {
      Pair(sourceConfig.smooth!!, SourceType.Smooth)
    }
    sourceConfig.progressive != null -> {
      Pair(sourceConfig.progressive!!, SourceType.Progressive)
    }
    else -> {
      throw NullPointerException("No source != null found in $sourceConfig")
    }
  }
}
