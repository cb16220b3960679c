/*
 * Reads and rebuilds the metadata of a playable item held in a MediaMetadataCompat. Extension
 * getters each fetch one entry, either a standard METADATA_KEY constant or a custom string key
 * such as "PRIORITY", "SLOT" or the analytics and mixtape ids, and give null, an empty string or
 * zero when it is missing. toMediaItemMetadata copies these entries into an ExoPlayer
 * MediaMetadata and puts the custom ones in its extras bundle. The two updateMetadata overloads
 * each build a new MediaMetadataCompat that carries the custom keys over and replaces either the
 * track fields or the stream fields. A key string must be spelled the same in the getters, the
 * extras bundle and both overloads, or its value is lost on the next rebuild.
 */
package app.media.metadata

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaMetadata
import fr.zenrevan.nrjnetwork.model.Track
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebradioStream

/**
 * Custom keys are plain strings rather than METADATA_KEY constants. Like the standard string
 * getters, this returns null when the key was never put.
 */
fun MediaMetadataCompat.getOblenoId(): String? {
    return getString("OBLENO_ID")
}

fun MediaMetadataCompat.getOblenoRss(): String? {
    return getString("OBLENO_RSS")
}

fun MediaMetadataCompat.getAlbum(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_ALBUM)
}

fun MediaMetadataCompat.getAlbumArt(): Bitmap? {
    return getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
}

/**
 * A missing entry is parsed from an empty string, so callers get an empty Uri instead of null and
 * need no null check. The art, display icon and media URI getters below behave the same way.
 */
fun MediaMetadataCompat.getAlbumArtUri(): Uri {
    return Uri.parse(getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI) ?: "")
}

fun MediaMetadataCompat.getAlbumArtist(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST)
}

fun MediaMetadataCompat.getAnalyticIdBrand(): String? {
    return getString("ANALYTIC_ID_BRAND")
}

fun MediaMetadataCompat.getAnalyticIdChronicle(): String? {
    return getString("ANALYTIC_ID_CHRONICLE")
}

fun MediaMetadataCompat.getAnalyticIdEpisode(): String? {
    return getString("ANALYTIC_ID_EPISODE")
}

fun MediaMetadataCompat.getAnalyticIdMixtape(): String? {
    return getString("ANALYTIC_ID_MIXTAPE")
}

fun MediaMetadataCompat.getAnalyticIdPodcast(): String? {
    return getString("ANALYTIC_ID_PODCAST")
}

fun MediaMetadataCompat.getAnalyticIdWebRadio(): String? {
    return getString("ANALYTIC_ID_WEBRADIO")
}

fun MediaMetadataCompat.getApiIdPodcastParent(): String? {
    return getString("API_ID_PODCAST_PARENT")
}

fun MediaMetadataCompat.getArt(): Bitmap? {
    return getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
}

fun MediaMetadataCompat.getArtUri(): Uri {
    return Uri.parse(getString(MediaMetadataCompat.METADATA_KEY_ART_URI) ?: "")
}

fun MediaMetadataCompat.getArtist(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
}

fun MediaMetadataCompat.getAuthor(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_AUTHOR)
}

fun MediaMetadataCompat.getCompilation(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_COMPILATION)
}

fun MediaMetadataCompat.getComposer(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_COMPOSER)
}

fun MediaMetadataCompat.getDate(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_DATE)
}

/**
 * MediaMetadataCompat.getLong yields 0 for an absent key, so a missing disc number cannot be told
 * apart from a stored 0. The same holds for every Long getter in this file.
 */
fun MediaMetadataCompat.getDiscNumber(): Long {
    return getLong(MediaMetadataCompat.METADATA_KEY_DISC_NUMBER)
}

fun MediaMetadataCompat.getDisplayDescription(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION)
}

fun MediaMetadataCompat.getDisplayIcon(): Bitmap? {
    return getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON)
}

fun MediaMetadataCompat.getDisplayIconUri(): Uri {
    return Uri.parse(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: "")
}

fun MediaMetadataCompat.getDisplaySubtitle(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
}

fun MediaMetadataCompat.getDisplayTitle(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
}

fun MediaMetadataCompat.getDownloadStatus(): Long {
    return getLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS)
}

fun MediaMetadataCompat.getDuration(): Long {
    return getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
}

fun MediaMetadataCompat.getGenre(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_GENRE)
}

fun MediaMetadataCompat.getId(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
}

fun MediaMetadataCompat.getMarketingParams(): String? {
    return getString("MARKETING_PARAMS")
}

/**
 * Unlike most string getters, this one turns a missing entry into an empty string, so comparisons
 * against it never see null. getTrackType does the same.
 */
fun MediaMetadataCompat.getMediaType(): String {
    return getString("MEDIA_TYPE") ?: ""
}

fun MediaMetadataCompat.getMediaUri(): Uri {
    return Uri.parse(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) ?: "")
}

fun MediaMetadataCompat.getMixtapeDesc(): String? {
    return getString("MIXTAPE_DESCRIPTION")
}

fun MediaMetadataCompat.getMixtapeName(): String? {
    return getString("MIXTAPE_NAME")
}

fun MediaMetadataCompat.getMixtapeReleaseDate(): Long {
    return getLong("MIXTAPE_RELEASE_DATE")
}

fun MediaMetadataCompat.getMixtapeStartTime(): Long {
    return getLong("MIXTAPE_TIME_START")
}

fun MediaMetadataCompat.getMixtapeTrackArtist(): String? {
    return getString("MIXTAPE_TRACK_ARTIST")
}

fun MediaMetadataCompat.getMixtapeTrackTitle(): String? {
    return getString("MIXTAPE_TRACK_TITLE")
}

fun MediaMetadataCompat.getPriority(): Long {
    return getLong("PRIORITY")
}

fun MediaMetadataCompat.getRating(): Long {
    return getLong(MediaMetadataCompat.METADATA_KEY_RATING)
}

fun MediaMetadataCompat.getResumePoint(): Long {
    return getLong("RESUME_POINT")
}

fun MediaMetadataCompat.getSlot(): Long {
    return getLong("SLOT")
}

fun MediaMetadataCompat.getTitle(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_TITLE)
}

fun MediaMetadataCompat.getTrackCount(): Long {
    return getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS)
}

fun MediaMetadataCompat.getTrackId(): String? {
    return getString("TRACK_ID")
}

fun MediaMetadataCompat.getTrackNumber(): Long {
    return getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER)
}

fun MediaMetadataCompat.getTrackType(): String {
    return getString("TRACK_TYPE") ?: ""
}

fun MediaMetadataCompat.getUserRating(): Long {
    return getLong(MediaMetadataCompat.METADATA_KEY_USER_RATING)
}

fun MediaMetadataCompat.getWriter(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_WRITER)
}

fun MediaMetadataCompat.getYear(): String? {
    return getString(MediaMetadataCompat.METADATA_KEY_YEAR)
}

/**
 * Only an exact stored 1 counts as true. A 0, an absent key or any other number such as 2 all give
 * false.
 */
fun MediaMetadataCompat.isDefaultMetadata(): Boolean {
    return getLong("DEFAULT_METADATA") == 1L
}

/**
 * Returns the raw stored Long, not a Boolean; an absent key reads as 0.
 */
fun MediaMetadataCompat.isHd(): Long {
    return getLong("IS_HD")
}

/**
 * Standard text and number fields go to the matching MediaMetadata.Builder setters. Author,
 * duration and every custom key go into the extras bundle, so they stay attached to the media
 * item.
 */
fun MediaMetadataCompat.toMediaItemMetadata(): MediaMetadata =
    MediaMetadata.Builder().apply {
        setTitle(getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        setSubtitle(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE))
        setDisplayTitle(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
        setAlbumArtist(getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST))
        setAlbumTitle(getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
        setArtist(getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        setComposer(getString(MediaMetadataCompat.METADATA_KEY_COMPOSER))
        // The Long counters are narrowed with toInt. An absent key arrives as 0, so the item gets
        // track number 0 rather than no track number.
        setTrackNumber(getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER).toInt())
        setTotalTrackCount(getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS).toInt())
        setDiscNumber(getLong(MediaMetadataCompat.METADATA_KEY_DISC_NUMBER).toInt())
        setWriter(getString(MediaMetadataCompat.METADATA_KEY_WRITER))
        // Artwork comes from the display icon URI, not from ART_URI or ALBUM_ART_URI. When that
        // entry is missing, the artwork URI is an empty Uri.
        setArtworkUri(Uri.parse(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: ""))
        // Values are read from the source metadata, not from the bundle being filled
        setExtras(
            Bundle().apply {
                putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, this@toMediaItemMetadata.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR))
                // Duration is multiplied by 1000 before it goes into the extras, so a stored 180
                // becomes 180000. A missing duration stays 0.
                putLong(MediaMetadataCompat.METADATA_KEY_DURATION, this@toMediaItemMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) * 1000)
                putLong("PRIORITY", this@toMediaItemMetadata.getLong("PRIORITY"))
                putLong("SLOT", this@toMediaItemMetadata.getLong("SLOT"))
                putLong("RESUME_POINT", this@toMediaItemMetadata.getLong("RESUME_POINT"))
                // MEDIA_TYPE and TRACK_TYPE are written as empty strings when absent, matching
                // getMediaType and getTrackType. The other string extras may be stored as null.
                putString("MEDIA_TYPE", this@toMediaItemMetadata.getString("MEDIA_TYPE") ?: "")
                putString("OBLENO_ID", this@toMediaItemMetadata.getString("OBLENO_ID"))
                putLong("IS_HD", this@toMediaItemMetadata.getLong("IS_HD"))
                putString("TRACK_TYPE", this@toMediaItemMetadata.getString("TRACK_TYPE") ?: "")
                putString("ANALYTIC_ID_BRAND", this@toMediaItemMetadata.getString("ANALYTIC_ID_BRAND"))
                putString("ANALYTIC_ID_PODCAST", this@toMediaItemMetadata.getString("ANALYTIC_ID_PODCAST"))
                putString("ANALYTIC_ID_CHRONICLE", this@toMediaItemMetadata.getString("ANALYTIC_ID_CHRONICLE"))
                putString("ANALYTIC_ID_EPISODE", this@toMediaItemMetadata.getString("ANALYTIC_ID_EPISODE"))
                putString("ANALYTIC_ID_WEBRADIO", this@toMediaItemMetadata.getString("ANALYTIC_ID_WEBRADIO"))
                putString("ANALYTIC_ID_MIXTAPE", this@toMediaItemMetadata.getString("ANALYTIC_ID_MIXTAPE"))
                // Any value other than 1 becomes 0, so a stored 5 is written as 0. Readers of the
                // extras therefore only ever see 0 or 1.
                putLong("DEFAULT_METADATA", if (this@toMediaItemMetadata.getLong("DEFAULT_METADATA") == 1L) 1L else 0L)
                putString("MIXTAPE_NAME", this@toMediaItemMetadata.getString("MIXTAPE_NAME"))
                putString("MIXTAPE_DESCRIPTION", this@toMediaItemMetadata.getString("MIXTAPE_DESCRIPTION"))
                putString("MIXTAPE_TRACK_TITLE", this@toMediaItemMetadata.getString("MIXTAPE_TRACK_TITLE"))
                putString("MIXTAPE_TRACK_ARTIST", this@toMediaItemMetadata.getString("MIXTAPE_TRACK_ARTIST"))
                putLong("MIXTAPE_RELEASE_DATE", this@toMediaItemMetadata.getLong("MIXTAPE_RELEASE_DATE"))
                putLong("MIXTAPE_TIME_START", this@toMediaItemMetadata.getLong("MIXTAPE_TIME_START"))
                putString("OBLENO_RSS", this@toMediaItemMetadata.getString("OBLENO_RSS"))
                putString("API_ID_PODCAST_PARENT", this@toMediaItemMetadata.getString("API_ID_PODCAST_PARENT"))
                putString("MARKETING_PARAMS", this@toMediaItemMetadata.getString("MARKETING_PARAMS"))
            }
        )
    }.build()

/**
 * Rebuilds the metadata for a new track on the same item. Artist, title, TRACK_ID and TRACK_TYPE
 * come from the track, the artwork comes from the track or the radio, and the rest is copied from
 * the receiver. A fresh Builder is used, so any key not written here, such as album, author,
 * duration or the bitmaps, is absent from the result. The receiver itself is left as it was.
 */
fun MediaMetadataCompat.updateMetadata(track: Track, radio: WebRadio?): MediaMetadataCompat {
    return MediaMetadataCompat.Builder()
        .apply {
            // Inside the builder's apply block, getId and the other getters resolve to the
            // receiver MediaMetadataCompat, because the Builder has no such getters. These lines
            // therefore copy the old values.
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getId())
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.artist)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, getDisplaySubtitle())
            // Parsing and then re-serialising keeps a present URI string unchanged and turns a
            // missing one into "".
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, Uri.parse(getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI) ?: "").toString())
            // Falls back to the radio's artwork when the track has none
            val artworkImage = track.artworkImage
            // isNullOrEmpty treats both null and "" as missing. For example, a track artwork of ""
            // with a radio that has artwork gives the radio's URI, and if the radio is null as
            // well the icon URI is "".
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                if (!artworkImage.isNullOrEmpty()) artworkImage else radio?.artworkImage ?: ""
            )
            // Absent Long values are written back as an explicit 0, so after this rebuild these
            // keys are always present.
            putLong("PRIORITY", getPriority())
            putLong("SLOT", getSlot())
            putString("TRACK_ID", track.id)
            putLong("RESUME_POINT", getResumePoint())
            putString("MEDIA_TYPE", getMediaType())
            putString("OBLENO_ID", getOblenoId())
            putLong("IS_HD", getLong("IS_HD"))
            putString("TRACK_TYPE", track.trackType.value)
            putString("ANALYTIC_ID_BRAND", getAnalyticIdBrand())
            putString("ANALYTIC_ID_PODCAST", getAnalyticIdPodcast())
            putString("ANALYTIC_ID_CHRONICLE", getAnalyticIdChronicle())
            putString("ANALYTIC_ID_EPISODE", getAnalyticIdEpisode())
            putString("ANALYTIC_ID_WEBRADIO", getAnalyticIdWebRadio())
            putString("ANALYTIC_ID_MIXTAPE", getAnalyticIdMixtape())
            // This applies the same 0-or-1 normalisation as toMediaItemMetadata, so repeated
            // rebuilds keep the flag at 0 or 1.
            putLong("DEFAULT_METADATA", if (getLong("DEFAULT_METADATA") == 1L) 1L else 0L)
            putString("MIXTAPE_NAME", getMixtapeName())
            putString("MIXTAPE_DESCRIPTION", getMixtapeDesc())
            putString("MIXTAPE_TRACK_TITLE", getMixtapeTrackTitle())
            putString("MIXTAPE_TRACK_ARTIST", getMixtapeTrackArtist())
            putLong("MIXTAPE_RELEASE_DATE", getMixtapeReleaseDate())
            putLong("MIXTAPE_TIME_START", getMixtapeStartTime())
            putString("OBLENO_RSS", getOblenoRss())
            putString("API_ID_PODCAST_PARENT", getApiIdPodcastParent())
            putString("MARKETING_PARAMS", getMarketingParams())
        }
        .build()
}

/**
 * Rebuilds the metadata to point at a given web radio stream. The media id, media URI, PRIORITY
 * and SLOT come from webRadioId and webradioStream, while artist, title, TRACK_ID and the other
 * custom keys are copied from the receiver. As with the track overload, any key not written here
 * is dropped from the result.
 */
fun MediaMetadataCompat.updateMetadata(webRadioId: String, webradioStream: WebradioStream): MediaMetadataCompat {
    return MediaMetadataCompat.Builder()
        .apply {
            // The media id joins the radio id and the stream's timeShiftSlot with a comma, so
            // "abc" with slot 3 gives "abc,3".
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "$webRadioId,${webradioStream.timeShiftSlot}")
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getArtist())
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, getTitle())
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, getDisplaySubtitle())
            // The receiver's media URI is discarded, and the stream URL is used instead.
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, webradioStream.url)
            // Round-tripping through Uri.parse keeps an existing icon URI and turns a missing one
            // into "".
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, Uri.parse(getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: "").toString())
            // Priority and slot are converted with toLong so they can be stored with putLong.
            // getPriority and getSlot read them back as Long.
            putLong("PRIORITY", webradioStream.priority.toLong())
            putLong("SLOT", webradioStream.timeShiftSlot.toLong())
            putString("TRACK_ID", getTrackId())
            putLong("RESUME_POINT", getResumePoint())
            // MEDIA_TYPE and TRACK_TYPE are read here with getString directly, but they get the
            // same empty-string fallback as getMediaType and getTrackType.
            putString("MEDIA_TYPE", getString("MEDIA_TYPE") ?: "")
            putString("OBLENO_ID", getOblenoId())
            putLong("IS_HD", getLong("IS_HD"))
            putString("TRACK_TYPE", getString("TRACK_TYPE") ?: "")
            putString("ANALYTIC_ID_BRAND", getAnalyticIdBrand())
            putString("ANALYTIC_ID_PODCAST", getAnalyticIdPodcast())
            putString("ANALYTIC_ID_CHRONICLE", getAnalyticIdChronicle())
            putString("ANALYTIC_ID_EPISODE", getAnalyticIdEpisode())
            putString("ANALYTIC_ID_WEBRADIO", getAnalyticIdWebRadio())
            putString("ANALYTIC_ID_MIXTAPE", getAnalyticIdMixtape())
            putLong("DEFAULT_METADATA", if (getLong("DEFAULT_METADATA") == 1L) 1L else 0L)
            putString("MIXTAPE_NAME", getMixtapeName())
            putString("MIXTAPE_DESCRIPTION", getMixtapeDesc())
            putString("MIXTAPE_TRACK_TITLE", getMixtapeTrackTitle())
            putString("MIXTAPE_TRACK_ARTIST", getMixtapeTrackArtist())
            putLong("MIXTAPE_RELEASE_DATE", getMixtapeReleaseDate())
            putLong("MIXTAPE_TIME_START", getMixtapeStartTime())
            putString("OBLENO_RSS", getOblenoRss())
            putString("API_ID_PODCAST_PARENT", getApiIdPodcastParent())
            // The track overload writes the same set of keys, so both rebuilds give the same keys
            // and differ only in the fields each one replaces.
            putString("MARKETING_PARAMS", getMarketingParams())
        }
        .build()
}
