/*
 * Builds a player source from a stream URL inside a composition-scoped coroutine and, only when
 * this player is the active one, loads and starts it.
 */
package app.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig

@Composable
fun LoadSourceCoroutine(
    streamUrl: String,
    isActivePlayer: Boolean,
    player: Player,
    title: String?
) {
    // Keyed on streamUrl and isActivePlayer, so a change to title alone does not rebuild or
    // reload.
    LaunchedEffect(streamUrl, isActivePlayer) {
        val config = SourceConfig.fromUrl(streamUrl)
        if (title != null) {
            config.title = title
        }
        // Catch-up and fallback synchronization both use playback rate 1.0f.
        config.liveConfig = SourceLiveConfig(
            catchupConfig = TargetSynchronizationConfig(playbackRate = 1.0f),
            fallbackConfig = TargetSynchronizationConfig(playbackRate = 1.0f)
        )
        val source = Source(config)
        // An inactive player builds the source but never loads it; title is read once when the
        // effect starts.
        if (isActivePlayer) {
            player.load(source)
            player.play()
        }
    }
}
