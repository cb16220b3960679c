/*
 * Supplies the media session with a description for each item in the player's queue. Each
 * description is built only from the media item's own id, metadata and uri.
 */
package playback

import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

/**
 * Publishes the player's queue to the media session, each item described from the metadata its
 * media item carries.
 */
class QueueNavigator(mediaSession: MediaSessionCompat) : TimelineQueueNavigator(mediaSession) {

    override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
        val item = player.getMediaItemAt(windowIndex)
        val metadata = item.mediaMetadata
        // The subtitle falls back to the artist. The extras are copied into a new Bundle, so the
        // description does not share the item's bundle. The media uri is null when the item has no
        // local configuration.
        return MediaDescriptionCompat.Builder()
            .setMediaId(item.mediaId)
            .setTitle(metadata.title)
            .setSubtitle(metadata.subtitle ?: metadata.artist)
            .setIconUri(metadata.artworkUri)
            .setMediaUri(item.localConfiguration?.uri)
            .setExtras(metadata.extras?.let { Bundle(it) })
            .build()
    }
}
