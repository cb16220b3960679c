// Stand-in for the video player SDK's audio quality description.
package com.bitmovin.player.api.media.audio.quality

class AudioQuality(val id: String, val label: String?, val bitrate: Int)
