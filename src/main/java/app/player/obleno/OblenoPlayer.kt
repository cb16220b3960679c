/*
 * Adapts an ExoPlayer Player to the k4.d_2 contract: time values cross between the player's
 * milliseconds and the contract's seconds, play and pause forward to the player and then notify
 * registered listeners, and volume reads and writes go straight through. Listeners are held as
 * weak references in a concurrent queue shared by add, remove and the notifying methods. A private
 * state starts INITIALIZED, becomes FINISHED when seekToTrackEnd cannot move to a next item, and
 * returns to INITIALIZED on reset.
 */
package app.player.obleno

import android.content.Context
import android.view.Surface
import app.cast.PlayerSourceManager
import app.progress.EpisodeRepository
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import timber.log.Timber

class OblenoPlayer(
        val player: Player,
        val playerSourceManager: PlayerSourceManager,
        val context: Context,
        val progressStateManager: EpisodeRepository
) : k4.d_2 {
    /**
     * Weak references keep registration from holding listeners alive; entries whose listener was
     * collected are skipped by notifications and pruned on the next add or remove.
     */
    var listenerList: ConcurrentLinkedQueue<WeakReference<k4.a_2>> = ConcurrentLinkedQueue()
    private var state: k4.c_2 = k4.c_2.INITIALIZED

    override val playerCapabilities: List<u4.a_2> = listOf(
            u4.a_2.AUTOPLAY,
            u4.a_2.SKIP,
            u4.a_2.MUTE
    )

    override var cacheAssetsHint: Boolean = true
    override var enqueueEnabledHint: Boolean = true

    /**
     * Prunes cleared references, then adds the listener only if no live entry equals it, so
     * registering the same listener twice still gives one notification per event.
     */
    override fun addListener(listener: k4.a_2) {
        // Drop listeners that have been garbage collected
        for (reference in listenerList) {
            if (reference.get() == null) {
                listenerList.remove(reference)
            }
        }
        val it = listenerList.iterator()

        var alreadyExists = false
        while (it.hasNext()) {
            if (it.next().get() == listener) {
                alreadyExists = true
                break
            }
        }
        if (!alreadyExists) {
            listenerList.add(WeakReference(listener))
        }
    }

    override fun clearVideoSurface(surface: Surface?) {
        super.clearVideoSurface(surface)
    }

    override fun enqueue(creativeUrlString: String, id: Int) {
    }

    override fun dequeue(id: Int) {
    }

    override fun getName(): String {
        return "InternalOblenoPlayer"
    }

    override fun getVersion(): String {
        return "2.18"
    }

    override fun getCurrentTime(): Double {
        // Milliseconds to seconds, e.g. a position of 2500 ms returns 2.5.
        return player.currentPosition.toDouble() / 1000
    }

    override fun getDuration(): Double? {
        // Converted from milliseconds to seconds like getCurrentTime; null while the duration is unknown.
        val duration = player.duration
        if (duration == C.TIME_UNSET) {
            return null
        }
        return duration.toDouble() / 1000
    }

    override fun getPlayerState(): List<u4.b_2> {
        val list = mutableListOf<u4.b_2>()
        // Only an exact zero volume counts as muted; any other volume returns an empty list.
        if (player.volume == 0f) {
            list.add(u4.b_2.MUTED)
        }
        return list
    }

    override fun getVolume(): Float {
        return player.volume
    }

    override fun setVolume(volume: Float) {
        player.volume = volume
    }

    override fun isBufferingWhilePaused(): Boolean {
        return true
    }

    override fun load(creativeUrlString: String) {
        // Timber applies a tag to the next log call only, so the tag is set again before each one.
        Timber.tag("OBLENO_PLAYER")
        Timber.d("load")
        Timber.tag("OBLENO_PLAYER")
        Timber.d("creative url: %s", creativeUrlString)
    }

    override fun pause() {
        Timber.tag("OBLENO_PLAYER")
        Timber.d("pause")
        player.pause()
        val it = listenerList.iterator()
        while (it.hasNext()) {
            val wr = it.next()
            wr.get()?.onPause()
        }
    }

    override fun play() {
        Timber.tag("OBLENO_PLAYER")
        Timber.d("play")
        player.play()
        // Listeners hear about play only after the player call, and references whose listener was
        // collected are skipped.
        val it = listenerList.iterator()
        while (it.hasNext()) {
            val wr = it.next()
            wr.get()?.onPlay()
        }
    }

    override fun release() {
    }

    /**
     * Prunes cleared references, then removes the first live entry equal to the listener; an
     * unregistered listener leaves the queue unchanged apart from that pruning.
     */
    override fun removeListener(listener: k4.a_2) {
        // Drop listeners that have been garbage collected
        for (reference in listenerList) {
            if (reference.get() == null) {
                listenerList.remove(reference)
            }
        }
        val it = listenerList.iterator()
        while (it.hasNext()) {
            val wr = it.next()
            if (wr.get() == listener) {
                listenerList.remove(wr)
                break
            }
        }
    }

    override fun reset() {
        player.stop()
        player.clearMediaItems()
        // Back to INITIALIZED so a later failed seekToTrackEnd notifies listeners again.
        state = k4.c_2.INITIALIZED
    }

    override fun seekTo(time: Double) {
        // Seconds to milliseconds with truncation, e.g. 1.2345 becomes 1234.
        player.seekTo((time * 1000).toLong())
    }

    override fun seekToTrackEnd() {
        // Read before the seek so listeners receive the index of the item that was playing.
        val currentIndex = player.currentMediaItemIndex
        try {
            player.seekTo(currentIndex + 1, 0)
        } catch (e: Exception) {
            // When the seek throws, state moves to FINISHED and listeners are told once; further
            // failures before reset notify nobody.
            if (state != k4.c_2.FINISHED) {
                state = k4.c_2.FINISHED
                val it = listenerList.iterator()
                while (it.hasNext()) {
                    val wr = it.next()
                    wr.get()?.onSeekToTrackEnd(currentIndex)
                }
            }
        }
    }

    override fun setVideoState(videoState: v4.a_2?) {
    }

    override fun setVideoSurface(surface: Surface?) {
        super.setVideoSurface(surface)
    }

    override fun status(): k4.c_2 {
        return state
    }

    override fun toString(): String {
        return "ExternalExoPlayer (name = ${getName()}, version = ${getVersion()})"
    }
}
