/*
 * Back handler for the offline mixtape search: it goes back when a navigator is present, then
 * calls searchOfflineMixtape with null. Both classId branches run identical steps.
 */
package app.library;

import app.alarm.Navigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OfflineMixtapeSearchAction implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final Navigator navigator;
    public final OfflineMixtapeViewModel viewModel;

    public OfflineMixtapeSearchAction(Navigator navigator, OfflineMixtapeViewModel offlineMixtapeViewModel, int classId) {
        this.classId = classId;
        this.navigator = navigator;
        this.viewModel = offlineMixtapeViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // A null navigator skips going back, but searchOfflineMixtape(null) still runs.
                if (this.navigator != null) {
                    this.navigator.back();
                }
                this.viewModel.searchOfflineMixtape(null);
                return Unit.INSTANCE;
            // Every classId other than 0 lands here and repeats case 0 exactly.
            default:
                if (this.navigator != null) {
                    this.navigator.back();
                }
                this.viewModel.searchOfflineMixtape(null);
                return Unit.INSTANCE;
        }
    }
}
