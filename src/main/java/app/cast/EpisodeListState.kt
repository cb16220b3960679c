/*
 * Supplies PlayerNotificationManager with text, a tap intent and a cover taken from the media
 * controller's current metadata. The text and intent are read afresh on each call.
 * getCurrentLargeIcon keeps coverUrl and cover as a one-entry cache, loads a missing cover in
 * owner.serviceScope, and delivers it later through the callback.
 */
package app.cast

import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * What the player notification shows: the title and subtitle of the session's current metadata,
 * the session's activity on tap, and the cover, loaded once per url at the notification's cover
 * size and kept for the next updates.
 */
class EpisodeListState(
    private val owner: PlaybackNotificationManager,
    private val controller: MediaControllerCompat,
) : PlayerNotificationManager.MediaDescriptionAdapter {

    /**
     * The url whose cover is cached or being loaded. It is set before the load starts, so repeat
     * calls for the same url do not start another load.
     */
    private var coverUrl: String? = null
    /**
     * Null while the load for coverUrl runs or after that load failed. In both cases, calls for
     * that url return null without retrying.
     */
    private var cover: Bitmap? = null

    /**
     * Missing metadata or a missing title gives an empty string rather than null.
     */
    override fun getCurrentContentTitle(player: Player): CharSequence =
        controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE).orEmpty()

    override fun createCurrentContentIntent(player: Player): PendingIntent? = controller.sessionActivity

    /**
     * The artist wins over the display subtitle; the result is null when neither is set.
     */
    override fun getCurrentContentText(player: Player): CharSequence? =
        controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            ?: controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        val url = controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
        // With no cover url, no icon is shown and the cache is left untouched.
        if (url.isNullOrEmpty()) return null
        if (url == coverUrl) return cover
        // Updating the url and clearing the cover before the launch means the old url's cover is
        // never returned for the new url.
        coverUrl = url
        cover = null
        owner.serviceScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                runCatching {
                    // The url is decorated for the notification's cover pixel size before
                    // fetching. runCatching turns any failure, from building the URL to decoding
                    // the stream, into null.
                    URL(owner.imageManager.decorateUrl(url, owner.coverPixelSize.toInt())).openStream()
                        .use { BitmapFactory.decodeStream(it) }
                }.getOrNull()
            }
            // If the url changed during the load, the bitmap is dropped, so a late result cannot
            // replace a newer cover.
            if (bitmap != null && url == coverUrl) {
                cover = bitmap
                callback.onBitmap(bitmap)
            }
        }
        // For a new url this returns null at once; the bitmap, if it loads, arrives later through
        // callback.onBitmap.
        return null
    }
}
