package app.player.obleno

import app.media.metadata.MetadataItem
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import java.lang.ref.WeakReference

/**
 * The service's current player: the local ExoPlayer or the cast player, seen by the media session
 * and the notification through this one wrapper. [eventListeners] are told of the stream's
 * in-band metadata and of errors.
 */
class ServicePlayer(val player: Player) : ForwardingPlayer(player) {

    val exoPlayer: Player get() = player

    val eventListeners = EventListeners()

    class EventListeners {
        val listeners: MutableList<WeakReference<EventListener>> = mutableListOf()
    }

    interface EventListener {
        fun onMetadata(metadataList: List<MetadataItem>)
        fun onError(error: String)
    }
}
