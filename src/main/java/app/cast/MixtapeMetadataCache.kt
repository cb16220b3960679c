/*
 * Keeps, per mixtape id, a mixtape's track metadata sorted by start time, so the track playing at
 * a given position and the tracks after a given track can be looked up. addMetadata must run for a
 * mixtape before either lookup returns anything for it.
 */
package app.cast

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import fr.zenrevan.nrj.download.MixtapeMetadata
import fr.zenrevan.nrjnetwork.model.Mixtape

class MixtapeMetadataCache {

    private val metadataByMixtapeId = mutableMapOf<String, MutableList<MediaMetadataCompat>>()

    fun addMetadata(mixtape: Mixtape, metadata: MixtapeMetadata) {
        val offlineMetadata = mutableListOf<MediaMetadataCompat>()
        // One entry is built per playlist index; a null playlist stores an empty list, replacing
        // any earlier list for the same id.
        metadata.playlist?.forEachIndexed { index, _ ->
            offlineMetadata += MixtapeMetadataMapper.mixtapeToMetadata(mixtape, metadata, index)
        }
        // sort the list only if needed
        if (offlineMetadata.size > 1) {
            offlineMetadata.sortWith(TimeStartComparator())
        }
        metadataByMixtapeId[mixtape.id.toString()] = offlineMetadata
    }

    fun clear() {
        metadataByMixtapeId.clear()
    }

    fun getMixtapeMetadata(mixtapeId: String, position: Long): MediaMetadataCompat? {
        val tracks = metadataByMixtapeId[mixtapeId]
        tracks?.run {
            var target = 0
            // Position is divided by 1_000 before comparing with MIXTAPE_TIME_START, and the loop
            // stops at the first track not starting below it; stepping back one gives the last
            // track starting below it. E.g. starts 0, 120, 300 and position 150000: 150 stops the
            // loop at index 2, so index 1 is returned; an empty list gives -1 and null.
            while (target < size &&  get(target).getLong("MIXTAPE_TIME_START") < position / 1_000) {
                target++
            }
            target--
            // return nullable to notify the caller if there is not track to return
            return getOrNull(target)
        }
        return null
    }

    fun getMixtapeTrackList(current: MediaMetadataCompat): List<MediaMetadataCompat> {
        val id = current.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // The current item's media id is the mixtape key; a track matches on title, subtitle and
        // display icon URI, a null URI read as empty, and only the tracks after the first match
        // are returned.
        if (metadataByMixtapeId.containsKey(id)) {
            metadataByMixtapeId[id]?.let { list ->
                var index = -1

                for (aux in list) {
                    if (current.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == aux.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                        && Uri.parse(current.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: "") == Uri.parse(aux.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: "")
                        && current.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) == aux.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                    ) {
                        index = list.indexOf(aux)
                        break
                    }
                }
                if (index != -1) {
                    return list.subList(index + 1, list.size)
                }
            }
        }
        return listOf()
    }

    internal class TimeStartComparator : Comparator<MediaMetadataCompat> {
        override fun compare(o1: MediaMetadataCompat, o2: MediaMetadataCompat): Int {
            return o1.getLong("MIXTAPE_TIME_START").compareTo(o2.getLong("MIXTAPE_TIME_START"))
        }
    }
}
