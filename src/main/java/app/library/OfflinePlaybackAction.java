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

/**
 * Play action with three bodies. Body 0 plays a downloaded podcast episode, 1 a downloaded
 * mixtape, and any other value a web radio from listen history.
 */
public final class OfflinePlaybackAction implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final boolean autoPlay;
    public final Object item;
    public final PlayerViewModel player;
    public final Object source;

    /**
     * This constructor always selects body 2. Item holds the callbacks and source holds the web
     * radio item.
     */
    public OfflinePlaybackAction(DrataDexCallbacks drataDexCallbacks, WebRadioItem webRadioItem, PlayerViewModel playerViewModel, boolean z) {
        this.classId = 2;
        this.item = drataDexCallbacks;
        this.source = webRadioItem;
        this.player = playerViewModel;
        this.autoPlay = z;
    }

    /**
     * For bodies 0 and 1, item is the clicked entity and source is the search state that lists
     * all entries. A mismatched classId fails the casts.
     */
    public OfflinePlaybackAction(PlayerViewModel playerViewModel, Object obj, boolean z, Object obj2, int i) {
        this.classId = i;
        this.player = playerViewModel;
        this.item = obj;
        this.autoPlay = z;
        this.source = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                DownloadedPodcastEpisodeEntity downloadedPodcastEpisodeEntity = (DownloadedPodcastEpisodeEntity) this.item;
                PlayerViewModel playerViewModel = this.player;
                // The analytics event is sent before the playlist is built and playback starts.
                playerViewModel.sendEventActionPlay(downloadedPodcastEpisodeEntity.getEpisode(), "horsLigne", this.autoPlay);
                // The playlist keeps the order of the downloaded list, so the clicked episode
                // starts inside the full offline queue.
                ArrayList arrayList = new ArrayList();
                Iterator it2 = ((OfflineEpisodesSearch) this.source).getEpisodes().iterator();
                while (it2.hasNext()) {
                    arrayList.add(((DownloadedPodcastEpisodeEntity) it2.next()).getEpisode());
                }
                List listBuildPlaylist = playerViewModel.buildPlaylist(arrayList, EmptyList.INSTANCE, PlaylistOrigin.Library);
                playerViewModel.podcastLauncher(downloadedPodcastEpisodeEntity.getEpisode(), listBuildPlaylist, null);
                return Unit.INSTANCE;
            case 1:
                DownloadedMixtapeEntity downloadedMixtapeEntity = (DownloadedMixtapeEntity) this.item;
                PlayerViewModel playerViewModel2 = this.player;
                playerViewModel2.sendEventActionPlay(downloadedMixtapeEntity.getMixtape(), "horsLigne", this.autoPlay);
                ArrayList<Mixtape> arrayList2 = new ArrayList<>();
                Iterator it3 = ((OfflineMixtapesSearch) this.source).getMixtapes().iterator();
                while (it3.hasNext()) {
                    arrayList2.add(((DownloadedMixtapeEntity) it3.next()).getMixtape());
                }
                playerViewModel2.mixtapeLauncher(downloadedMixtapeEntity.getMixtape(), arrayList2);
                return Unit.INSTANCE;
            default:
                WebRadioItem webRadioItem = (WebRadioItem) this.source;
                Brand brand = webRadioItem.webRadio.getBrand();
                // If the brand is missing, the event is sent with a null analytic id.
                String analyticId = brand != null ? brand.getAnalyticId() : null;
                DrataDexCallbacks drataDexCallbacks = (DrataDexCallbacks) this.item;
                drataDexCallbacks.sendEvent(analyticId, null);
                PlayerViewModel playerViewModel3 = this.player;
                // Example: if the player is playing and autoPlay is true, z is true. If either is
                // false, z is false.
                boolean z = playerViewModel3.isPlaying() && this.autoPlay;
                WebRadio webRadio = webRadioItem.webRadio;
                drataDexCallbacks.sendEventActionPlay(webRadio, null, z);
                drataDexCallbacks.play(webRadio, CollectionsKt.listOf(webRadio));
                return Unit.INSTANCE;
        }
    }
}
