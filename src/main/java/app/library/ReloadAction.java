/*
 * Click handler for LibraryViewModel reloads: classId 0 loads the latest episodes, and any other
 * value reloads the resuming episodes.
 */
package app.library;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReloadAction implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final LibraryViewModel viewModel;

    public ReloadAction(LibraryViewModel viewModel, int classId) {
        this.classId = classId;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.viewModel.loadLatestEpisodes();
                return Unit.INSTANCE;
            // Every classId other than 0 ends up here.
            default:
                this.viewModel.reloadResumingEpisodes();
                return Unit.INSTANCE;
        }
    }
}
