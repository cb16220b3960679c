// Stand-in for the video player SDK's live synchronization setting (the playback rate it uses).
package com.bitmovin.player.api.live

class TargetSynchronizationConfig(val playbackRate: Float = 1.0f)
