/*
 * Click handler that hides the software keyboard, when a controller is present, and then asks
 * MainViewModel to show the action bottom sheet for the captured episode, passing false. Both
 * classId branches run the same steps, so the outcome does not depend on classId.
 */
package app.library;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import app.main.MainViewModel;

import fr.zenrevan.nrjnetwork.model.Episode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideKeyboardAndShowSheetAction implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final Episode episode;
    /**
     * May be null; only the keyboard step depends on it.
     */
    public final SoftwareKeyboardController keyboardController;
    public final MainViewModel viewModel;

    public HideKeyboardAndShowSheetAction(SoftwareKeyboardController softwareKeyboardController, MainViewModel mainViewModel, Episode episode, int classId) {
        this.classId = classId;
        this.keyboardController = softwareKeyboardController;
        this.viewModel = mainViewModel;
        this.episode = episode;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // With no controller, the hide step is skipped but the bottom sheet still opens.
                if (this.keyboardController != null) {
                    this.keyboardController.hide();
                }
                this.viewModel.showEpisodeActionBottomSheet(this.episode, false);
                return Unit.INSTANCE;
            // Every classId other than 0 lands here and repeats case 0 exactly.
            default:
                if (this.keyboardController != null) {
                    this.keyboardController.hide();
                }
                this.viewModel.showEpisodeActionBottomSheet(this.episode, false);
                return Unit.INSTANCE;
        }
    }
}
