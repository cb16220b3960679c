package fr.synonia.nrj.services.player.auto;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import java.util.ArrayList;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;

/**
 * Turns the providers' radios and episodes into the playable items of the Auto browse tree.
 * Radio items take the id "__RADIO__/<radio id>", episode items "__EPISODE__/<episode id>".
 */
public final class MediaItemProvider {

    private MediaItemProvider() {
    }

    /** The radios of the given ids, in their order; an id no known radio has is dropped. */
    public static ArrayList<MediaBrowserCompat.MediaItem> getMediaItemList(ArrayList<Integer> radioIds) {
        ArrayList<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        if (radioIds == null) {
            return items;
        }
        for (Integer id : radioIds) {
            WebRadios radio = id == null ? null : BaseApplication.getRadioById(id);
            if (radio == null) {
                continue;
            }
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId("__RADIO__/" + radio.getRadioId())
                    .setTitle(radio.getName())
                    .setSubtitle(radio.getClaim())
                    .setIconUri(Uri.parse(BaseApplication.getRadioPicsurl(radio.getLogo())))
                    .build();
            items.add(new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return items;
    }

    public static ArrayList<MediaBrowserCompat.MediaItem> buildMetaDataFromPodcastEpisodes(ArrayList<PodcastEpisode> episodes) {
        ArrayList<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (PodcastEpisode episode : episodes) {
            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                    .setMediaId("__EPISODE__/" + episode.getId())
                    .setTitle(episode.getTitle())
                    .setSubtitle(episode.getPublicationDate());
            if (episode.getThumbnail() != null) {
                builder.setIconUri(Uri.parse(episode.getThumbnail()));
            }
            items.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return items;
    }
}
