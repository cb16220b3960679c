package playback

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import app.cast.MediaType
import app.cast2.PlayerViewModel
import fr.zenrevan.nrj.player.PlayerService

/**
 * Prepares the service's current player: from the queue the app stored in the source manager, a
 * media id picking the item to start from (or an item of the car's browse tree), a voice search,
 * or from a stream url alone.
 */
class PlaybackPreparer(private val service: PlayerService) : MediaSessionConnector.PlaybackPreparer {

    override fun getSupportedPrepareActions(): Long =
        PlaybackStateCompat.ACTION_PREPARE or PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PREPARE_FROM_URI or
            PlaybackStateCompat.ACTION_PLAY_FROM_URI or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

    override fun onPrepare(playWhenReady: Boolean) {
        val first = service.playerSourceManager.items.firstOrNull() ?: return
        onPrepareFromMediaId(first.description.mediaId.orEmpty(), playWhenReady, null)
    }

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        val items = service.playerSourceManager.asMediaItems(service, service.networkStateManager.isConnected())
        val index = items.indexOfFirst { it.mediaId == mediaId }
        // An id the queue does not hold is one the car's browse tree listed: the tree queues it.
        if (index < 0) {
            service.autoMediaBrowser.prepare(mediaId, service, this, playWhenReady)
            return
        }
        // The resume point of an episode is applied by the player listener once its tracks are known.
        val player = service.currentPlayer
        player.setMediaItems(items, index, C.TIME_UNSET)
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    /** A voice request ("play NRJ Rock"): the service's voice handler finds the web radio and plays it. */
    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) =
        service.voiceCommandHandler.onSearch(query, service, this)

    /** A stream asked for by its url alone (deep links): played as a queue of one, the extras kept. */
    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
        val item = MediaItem.Builder()
            // A radio's stream is queued as "<id>,<slot>", as every radio's item is: its broadcast, live.
            .setMediaId(if (extras?.getString("MEDIA_TYPE") == MediaType.Webradio.value) "${extras.getInt(PlayerViewModel.EXTRA_BROADCAST_ID)},0" else uri.toString())
            .setUri(uri)
            .setMediaMetadata(MediaMetadata.Builder().setExtras(extras).build())
            .build()
        val player = service.currentPlayer
        player.setMediaItem(item)
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean = false
}
