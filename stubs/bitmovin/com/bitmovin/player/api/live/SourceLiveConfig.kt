// Stand-in for the video player SDK's live configuration of a source.
package com.bitmovin.player.api.live

class SourceLiveConfig(
    val catchupConfig: TargetSynchronizationConfig? = null,
    val fallbackConfig: TargetSynchronizationConfig? = null
)
