// Stand-in for the video player SDK's source events, sent by the stand-in Player to its listeners.
package com.bitmovin.player.api.event

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source

sealed class SourceEvent : Event() {
    class Loaded(val source: Source) : SourceEvent()
    class Unloaded(val source: Source) : SourceEvent()
    class Error(val code: Int, val message: String) : SourceEvent()
    class VideoQualityChanged(
        val oldVideoQuality: VideoQuality?,
        val newVideoQuality: VideoQuality?
    ) : SourceEvent()
    class VideoDownloadQualityChanged(
        val oldVideoQuality: VideoQuality?,
        val newVideoQuality: VideoQuality?
    ) : SourceEvent()
}
