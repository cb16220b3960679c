// Stand-in for the video player SDK's video quality description.
package com.bitmovin.player.api.media.video.quality

class VideoQuality(val id: String, val label: String?, val bitrate: Int, val width: Int, val height: Int)
