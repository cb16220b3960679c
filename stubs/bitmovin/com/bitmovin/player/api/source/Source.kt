// Stand-in for the video player SDK's source: a source config as loaded into a player.
package com.bitmovin.player.api.source

import com.bitmovin.player.api.media.video.quality.VideoQuality

class Source private constructor(val config: SourceConfig) {
    /** No renderer runs behind the stand-in, so no quality is ever selected. */
    var selectedVideoQuality: VideoQuality? = null
        internal set

    companion object {
        operator fun invoke(config: SourceConfig): Source = Source(config)
    }
}
