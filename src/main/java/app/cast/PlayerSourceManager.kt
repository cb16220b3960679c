package app.cast

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import app.media.metadata.getMixtapeStartTime
import app.media.metadata.toMediaItemMetadata
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.MediaItem
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * The queue the audio player plays: the metadata the app built for each item (stream url in
 * METADATA_KEY_MEDIA_URI), turned into ExoPlayer media items when the service prepares it.
 */
class PlayerSourceManager {

    val items: MutableList<MediaMetadataCompat> = mutableListOf()

    /** The web radio the queue was built for, null when the queue holds no web radio. */
    val currentWebRadio = MutableLiveData<WebRadio?>(null)

    /** Track metadata of each mixtape in the queue, by media id, each with its "MIXTAPE_TIME_START". */
    val mixtapeMetadata: MutableMap<String, List<MediaMetadataCompat>> = mutableMapOf()

    /**
     * Offline, only the items whose uri is not a network url (downloaded files) are kept.
     */
    fun asMediaItems(context: Context, isConnected: Boolean): List<MediaItem> =
        items.filter { isConnected || !isNetworkUri(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)) }
            .map { metadata ->
                MediaItem.Builder()
                    .setMediaId(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).orEmpty())
                    .setUri(Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).orEmpty()))
                    .setMediaMetadata(metadata.toMediaItemMetadata())
                    .build()
            }

    /**
     * The mixtape track playing at positionMs: the last one starting at or before it, null when the
     * media id is no mixtape of the queue.
     */
    fun getMixtapeMetadataAtPos(mediaId: String, positionMs: Long): MediaMetadataCompat? =
        mixtapeMetadata[mediaId]?.lastOrNull { it.getMixtapeStartTime() <= positionMs }

    private fun isNetworkUri(uri: String?): Boolean =
        uri != null && (uri.startsWith("http://") || uri.startsWith("https://"))
}
