/*
 * Adapts a PlayerViewModel into a one-argument function whose action is fixed by kind at
 * construction. The argument must have the type that kind casts it to, or the cast throws. Any
 * kind other than 0 to 5 launches the given Episode as a one-item list.
 */
package app.player3

import android.support.v4.media.MediaMetadataCompat
import app.cast2.PlayerViewModel
import fr.zenrevan.nrjnetwork.model.Episode

/** Player screen callback; [kind] selects which action is performed. */
class PlayerCallbacks (private val player: PlayerViewModel, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> { player.seekToPosition((p1 as Float)) }
            1 -> { player.seekToPosition((p1 as Float)) }
            // Kinds 2 to 4 act only when the argument is true and return Unit.
            2 -> { with(p1 as Boolean) { if (this) player.showFullscreenPlayer() } }
            3 -> { with(p1 as Boolean) { if (this) player.showFullscreenPlayer() } }
            4 -> { with(p1 as Boolean) { if (this) player.showFullscreenPlayer() } }
            // Returns whether playback is on and the media ID up to its first comma equals the
            // key, so ID "42,x" matches key 42.
            5 -> {
                val key = p1 as Int
                with(player) {
                    val mediaId = this.mediaMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    isPlaying() && mediaId?.let { it.substringBefore(",") } == key.toString()
                }
            }
            else -> { player.podcastLauncher(p1 as Episode, listOf(p1), null) }
        }
    }
}
