/*
 * Play actions selected by classId. Body 0 plays a downloaded podcast episode: it sends a play
 * event tagged "horsLigne", collects the episode of every entry in the OfflineEpisodesSearch
 * state, builds a playlist with Library origin and launches the clicked episode in it. Body 1 does
 * the same for a downloaded mixtape but hands the collected mixtapes straight to mixtapeLauncher.
 * Any other classId, which the four-argument constructor sets as 2, reads item as
 * DrataDexCallbacks and source as a WebRadioItem. It then sends an analytics event, a play event
 * and a play request for that single web radio.
 */
package app.library;

import app.cast2.PlayerViewModel;
import app.core.PlaylistOrigin;
import app.dratadex.ui.WebRadioItem;
import app.screens.DrataDexCallbacks;

import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity;
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity;
import fr.zenrevan.nrjnetwork.model.Brand;
import fr.zenrevan.nrjnetwork.model.Mixtape;
import fr.zenrevan.nrjnetwork.model.WebRadio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class OfflinePlaybackAction implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * Bodies 0 and 1 pass this straight to sendEventActionPlay, while the web radio body first
     * combines it with isPlaying.
     */
    public final boolean autoPlay;
    /**
     * Holds a downloaded entity in bodies 0 and 1 and a DrataDexCallbacks otherwise.
     */
    public final Object item;
    public final PlayerViewModel player;
    /**
     * Holds the search state in bodies 0 and 1 and the WebRadioItem otherwise.
     */
    public final Object source;

    public OfflinePlaybackAction(DrataDexCallbacks drataDexCallbacks, WebRadioItem webRadioItem, PlayerViewModel playerViewModel, boolean autoPlay) {
        // Fixing classId at 2 sends this form to the default branch of invoke.
        this.classId = 2;
        this.item = drataDexCallbacks;
        this.source = webRadioItem;
        this.player = playerViewModel;
        this.autoPlay = autoPlay;
    }

    /**
     * For bodies 0 and 1, item is the clicked entity and source is the search state that lists
     * all entries. A mismatched classId fails the casts.
     */
    public OfflinePlaybackAction(PlayerViewModel playerViewModel, Object item, boolean autoPlay, Object source, int classId) {
        this.classId = classId;
        this.player = playerViewModel;
        this.item = item;
        this.autoPlay = autoPlay;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                DownloadedPodcastEpisodeEntity downloadedPodcastEpisodeEntity = (DownloadedPodcastEpisodeEntity) this.item;
                // The play event is sent before the playlist is built, so it is recorded even if
                // collecting the entries throws.
                this.player.sendEventActionPlay(downloadedPodcastEpisodeEntity.getEpisode(), "horsLigne", this.autoPlay);
                ArrayList arrayList = new ArrayList();
                // Example: if the state lists entities A, B and C, the list becomes the episodes
                // of A, B and C in that order. Any entry that is not a
                // DownloadedPodcastEpisodeEntity throws ClassCastException.
                Iterator it = ((OfflineEpisodesSearch) this.source).getEpisodes().iterator();
                while (it.hasNext()) {
                    arrayList.add(((DownloadedPodcastEpisodeEntity) it.next()).getEpisode());
                }
                // The second argument is an empty list and the origin is PlaylistOrigin.Library.
                List playlist = this.player.buildPlaylist(arrayList, EmptyList.INSTANCE, PlaylistOrigin.Library);
                // The clicked entity's episode is launched together with the built playlist, and
                // null is passed as the third argument.
                this.player.podcastLauncher(downloadedPodcastEpisodeEntity.getEpisode(), playlist, null);
                return Unit.INSTANCE;
            case 1:
                DownloadedMixtapeEntity downloadedMixtapeEntity = (DownloadedMixtapeEntity) this.item;
                this.player.sendEventActionPlay(downloadedMixtapeEntity.getMixtape(), "horsLigne", this.autoPlay);
                ArrayList<Mixtape> arrayList2 = new ArrayList<>();
                // The mixtapes keep the order in which the search state lists them.
                Iterator it3 = ((OfflineMixtapesSearch) this.source).getMixtapes().iterator();
                while (it3.hasNext()) {
                    arrayList2.add(((DownloadedMixtapeEntity) it3.next()).getMixtape());
                }
                // Unlike body 0, there is no buildPlaylist step; the raw list goes to
                // mixtapeLauncher.
                this.player.mixtapeLauncher(downloadedMixtapeEntity.getMixtape(), arrayList2);
                return Unit.INSTANCE;
            default:
                WebRadioItem webRadioItem = (WebRadioItem) this.source;
                Brand brand = webRadioItem.webRadio.getBrand();
                // Example: a web radio with no brand gives a null analytic id, and sendEvent is
                // still called with it.
                String analyticId = brand != null ? brand.getAnalyticId() : null;
                DrataDexCallbacks drataDexCallbacks = (DrataDexCallbacks) this.item;
                drataDexCallbacks.sendEvent(analyticId, null);
                // Example: if the player is playing and autoPlay is true, autoPlayNow is true. If
                // either is false, autoPlayNow is false.
                boolean autoPlayNow = this.player.isPlaying() && this.autoPlay;
                WebRadio webRadio = webRadioItem.webRadio;
                drataDexCallbacks.sendEventActionPlay(webRadio, null, autoPlayNow);
                // The queue passed to play holds only this one web radio.
                drataDexCallbacks.play(webRadio, CollectionsKt.listOf(webRadio));
                return Unit.INSTANCE;
        }
    }
}
