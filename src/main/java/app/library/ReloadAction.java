package app.library;

/**
 * Body 0 loads the latest episodes. Any other classId reloads the resuming episodes.
 */
public final class ReloadAction implements dj.a_2 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final AdResult viewModel;

    public ReloadAction(AdResult offlineRepository, int i) {
        this.classId = i;
        this.viewModel = offlineRepository;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.viewModel.loadLatestEpisodes();
                return Ni.Q.INSTANCE;
            default:
                this.viewModel.reloadResumingEpisodes();
                return Ni.Q.INSTANCE;
        }
    }
}
