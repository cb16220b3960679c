/*
 * Click handlers for the library screen, selected by classId. Each body first acts on the
 * Navigator, when one is present, by going back or navigating to a fixed route. It then calls a
 * LibraryViewModel method, which runs even when navigator is null. Cases 0 and 1 go back and reset
 * the last-episode search, and cases 5 and 6 go back and reset resuming episodes. Cases 2, 3, 4
 * and 7 open a route and report that screen, and any other value opens listen_history and reports
 * the recently-listened screen.
 */
package app.library;

import app.alarm.Navigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationAction implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * May be null; only the navigation steps check it.
     */
    public final Navigator navigator;
    public final LibraryViewModel viewModel;

    public NavigationAction(Navigator navigator, LibraryViewModel viewModel, int classId) {
        this.classId = classId;
        this.navigator = navigator;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // A null navigator skips going back, but the search reset below still runs.
                if (this.navigator != null) {
                    this.navigator.back();
                }
                this.viewModel.resetSearchLastEpisode();
                return Unit.INSTANCE;
            case 1:
                if (this.navigator != null) {
                    this.navigator.back();
                }
                this.viewModel.resetSearchLastEpisode();
                return Unit.INSTANCE;
            case 2:
                if (this.navigator != null) {
                    // Each navigating case pairs one route string with the matching sendScreen
                    // call on the view model. Changing a route here leaves the reported screen as
                    // it is.
                    this.navigator.navigateTo("resumeReading");
                }
                this.viewModel.sendScreenResumeReading();
                return Unit.INSTANCE;
            case 3:
                if (this.navigator != null) {
                    this.navigator.navigateTo("lastEpisodes");
                }
                this.viewModel.sendScreenLastEpisodes();
                return Unit.INSTANCE;
            case 4:
                if (this.navigator != null) {
                    this.navigator.navigateTo("offlineEpisodes");
                }
                this.viewModel.sendScreenOfflineEpisodes();
                return Unit.INSTANCE;
            case 5:
                if (this.navigator != null) {
                    this.navigator.back();
                }
                // Cases 5 and 6 are identical and differ from 0 and 1 only in which reset they
                // call.
                this.viewModel.resetUserEpisodesResuming();
                return Unit.INSTANCE;
            case 6:
                if (this.navigator != null) {
                    this.navigator.back();
                }
                this.viewModel.resetUserEpisodesResuming();
                return Unit.INSTANCE;
            case 7:
                if (this.navigator != null) {
                    this.navigator.navigateTo("offlineMixtapes");
                }
                this.viewModel.sendScreenOfflineMixtapes();
                return Unit.INSTANCE;
            // Reached for classId 8 and for any other value not listed.
            default:
                if (this.navigator != null) {
                    this.navigator.navigateTo("listen_history");
                }
                this.viewModel.sendScreenRecentlyListened();
                return Unit.INSTANCE;
        }
    }
}
