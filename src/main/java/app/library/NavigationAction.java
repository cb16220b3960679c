package app.library;

import app.alarm.Navigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Bodies 0 and 1 go back and reset the last-episode search. Bodies 5 and 6 go back and reset the
 * resuming episodes. Bodies 2, 3, 4 and 7 open a route and send its screen event.
 */
public final class NavigationAction implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final Navigator navigator;
    public final LibraryViewModel viewModel;

    public NavigationAction(Navigator navigator, LibraryViewModel offlineRepository, int i) {
        this.classId = i;
        this.navigator = navigator;
        this.viewModel = offlineRepository;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // A null navigator only skips navigation. The view model call still runs in every
                // branch.
                Navigator navigator = this.navigator;
                if (navigator != null) {
                    navigator.back();
                }
                this.viewModel.resetSearchLastEpisode();
                return Unit.INSTANCE;
            case 1:
                Navigator navigator2 = this.navigator;
                if (navigator2 != null) {
                    navigator2.back();
                }
                this.viewModel.resetSearchLastEpisode();
                return Unit.INSTANCE;
            case 2:
                Navigator navigator3 = this.navigator;
                if (navigator3 != null) {
                    navigator3.navigateTo("resumeReading");
                }
                this.viewModel.sendScreenResumeReading();
                return Unit.INSTANCE;
            case 3:
                Navigator navigator4 = this.navigator;
                if (navigator4 != null) {
                    navigator4.navigateTo("lastEpisodes");
                }
                this.viewModel.sendScreenLastEpisodes();
                return Unit.INSTANCE;
            case 4:
                Navigator navigator5 = this.navigator;
                if (navigator5 != null) {
                    navigator5.navigateTo("offlineEpisodes");
                }
                this.viewModel.sendScreenOfflineEpisodes();
                return Unit.INSTANCE;
            case 5:
                Navigator navigator6 = this.navigator;
                if (navigator6 != null) {
                    navigator6.back();
                }
                this.viewModel.resetUserEpisodesResuming();
                return Unit.INSTANCE;
            case 6:
                Navigator navigator7 = this.navigator;
                if (navigator7 != null) {
                    navigator7.back();
                }
                this.viewModel.resetUserEpisodesResuming();
                return Unit.INSTANCE;
            case 7:
                Navigator navigator8 = this.navigator;
                if (navigator8 != null) {
                    navigator8.navigateTo("offlineMixtapes");
                }
                this.viewModel.sendScreenOfflineMixtapes();
                return Unit.INSTANCE;
            // Any classId of 8 or above opens listen history and sends the recently-listened
            // screen event.
            default:
                Navigator navigator9 = this.navigator;
                if (navigator9 != null) {
                    navigator9.navigateTo("listen_history");
                }
                this.viewModel.sendScreenRecentlyListened();
                return Unit.INSTANCE;
        }
    }
}
