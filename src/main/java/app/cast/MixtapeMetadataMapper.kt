package app.cast

import android.support.v4.media.MediaMetadataCompat
import fr.zenrevan.nrj.download.MixtapeMetadata
import fr.zenrevan.nrjnetwork.model.Mixtape

/** Turns the tracks of a downloaded mixtape into the player's metadata, one per track. */
class MixtapeMetadataMapper {
    companion object {
        /**
         * The metadata of track [index] of [metadata]: the mixtape's id, the audio file as media
         * uri, the track's title, artist and cover, the mixtape's release date (the mini player's
         * subtitle) and the track's start in seconds ("MIXTAPE_TIME_START").
         */
        fun mixtapeToMetadata(mixtape: Mixtape, metadata: MixtapeMetadata, index: Int): MediaMetadataCompat {
            val track = metadata.playlist!![index]
            return MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mixtape.id.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, metadata.audio)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, track.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, track.cover ?: mixtape.artworkImage)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mixtape.durationMs.toLong())
                .putString("MEDIA_TYPE", MediaType.Mixtape.value)
                .putString("ANALYTIC_ID_MIXTAPE", mixtape.analyticId)
                .putString("MIXTAPE_NAME", mixtape.name)
                .putString("MIXTAPE_DESCRIPTION", mixtape.description)
                .putLong("MIXTAPE_RELEASE_DATE", mixtape.releaseDate?.time ?: 0L)
                .putString("MIXTAPE_TRACK_TITLE", track.title)
                .putString("MIXTAPE_TRACK_ARTIST", track.artist)
                .putLong("MIXTAPE_TIME_START", track.timeStart)
                .build()
        }
    }
}
