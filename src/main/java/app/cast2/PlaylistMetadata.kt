package app.cast2

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import app.cast.MediaType
import app.core.getAllUrlFilteredByTimeShiftSlot
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.WebRadio

/** The web radios a launcher moves between when it is given this one alone. */
fun WebRadio.toPlaylist(): List<WebRadio> = listOf(this)

/**
 * The queue items of a web radio: one per time shift slot up to [maxTimeShift] (seconds back),
 * each with the lowest-priority stream of its slot. The media id is "<webradioId>,<slot>", as the
 * service's stream failover and track list updates read it. [mediaType] is Live for the Direct
 * tab's radio (its player, next hit and analytics), Webradio otherwise.
 */
fun WebRadio.toQueueItems(maxTimeShift: Int, hasHd: Boolean, mediaType: MediaType = MediaType.Webradio): List<MediaMetadataCompat> =
    streams.map { it.timeShiftSlot }.distinct().sorted().filter { it <= maxTimeShift }.mapNotNull { slot ->
        val stream = getAllUrlFilteredByTimeShiftSlot(streams, slot, hasHd).firstOrNull() ?: return@mapNotNull null
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "$id,$slot")
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, stream.url)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, name)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, description)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, artworkImage ?: "")
            .putLong("PRIORITY", stream.priority.toLong())
            .putLong("SLOT", slot.toLong())
            .putString("MEDIA_TYPE", mediaType.value)
            .putString("ANALYTIC_ID_WEBRADIO", analyticId)
            .putString("ANALYTIC_ID_BRAND", brand?.analyticId)
            .build()
    }

/**
 * The queue item of an episode: media id "<podcastId>,<episodeId>", its downloaded file when
 * there is one (else its stream url), and where it was left ("RESUME_POINT", ms).
 */
fun Episode.toQueueItem(context: Context): MediaMetadataCompat =
    MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${podcastRef.id},$id")
        .putString(
            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
            DownloadManager.getEpisodePodcastFile(context, id.toString()).takeIf { it.isFile }?.let { Uri.fromFile(it).toString() } ?: streamUrl
        )
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, name)
        // The podcast playlist's rows and its current title line read the display title.
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, name)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, podcast?.name)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, artworkImage ?: podcast?.artworkImage ?: "")
        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs.toLong())
        .putLong("RESUME_POINT", resumePoint?.takeUnless { it.fullyPlayed }?.resumePositionMs ?: 0L)
        .putString("MEDIA_TYPE", MediaType.Podcast.value)
        .putString("ANALYTIC_ID_EPISODE", analyticId)
        .putString("ANALYTIC_ID_PODCAST", podcast?.analyticId)
        .putString("ANALYTIC_ID_BRAND", (brand ?: podcast?.brand)?.analyticId)
        .build()
