package com.bitmovin.player.core.offline

import com.bitmovin.player.api.offline.options.OfflineContentOptions

// Video, audio and text options combined into one list.
@Suppress("UNCHECKED_CAST")
internal fun OfflineContentOptions.collectAllOptions() = videoOptions.plus(audioOptions)
    .plus(textOptions) as List<OfflineStreamEntry>
