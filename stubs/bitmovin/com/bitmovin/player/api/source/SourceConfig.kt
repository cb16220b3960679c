// Stand-in for the video player SDK's source configuration: the stream url and how to play it.
package com.bitmovin.player.api.source

import com.bitmovin.player.api.live.SourceLiveConfig

class SourceConfig(val url: String) {
    var title: String? = null
    var liveConfig: SourceLiveConfig? = null

    companion object {
        @JvmStatic
        fun fromUrl(url: String): SourceConfig = SourceConfig(url)
    }
}
