/*
 * Serves as a no-argument callback whose effect is fixed at construction by mode; it acts only on
 * the keyboard controller and the two view models it captured.
 */
package app.search.ui;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/* Hides the keyboard, reports the filter click and opens the sort (mode 0) or period bottom sheet. */
public final class SearchFilterSheetAction
implements Function0 {
    public final int mode;
    public final androidx.compose.ui.platform.SoftwareKeyboardController keyboardController;
    public final app.search.ui.SearchViewModel searchEventHandler;
    public final app.main.MainViewModel sheetHost;

    public SearchFilterSheetAction(
            androidx.compose.ui.platform.SoftwareKeyboardController softwareKeyboardController,
            app.search.ui.SearchViewModel searchViewModel,
            app.main.MainViewModel mainViewModel,
            int mode) {
        this.mode = mode;
        this.keyboardController = softwareKeyboardController;
        this.searchEventHandler = searchViewModel;
        this.sheetHost = mainViewModel;
    }

    @Override
    public final Object invoke() {
        // Only mode 0 matches a case; any other value, such as 1 or -1, skips the switch and
        // reaches the period path below.
        switch (this.mode) {
            case 0: {
                // A null controller is tolerated: the event and the sheet still fire without
                // hiding anything.
                if (this.keyboardController != null) {
                    this.keyboardController.hide();
                }
                // The view models are not null-checked, and on both paths the click event is sent
                // before the sheet is shown.
                this.searchEventHandler.sendEventOnClickSearchFilter();
                this.sheetHost.showSearchSortActionBottomSheet();
                return Unit.INSTANCE;
            }
        }
        if (this.keyboardController != null) {
            this.keyboardController.hide();
        }
        this.searchEventHandler.sendEventOnClickSearchFilter();
        this.sheetHost.showSearchPeriodActionBottomSheet();
        return Unit.INSTANCE;
    }
}
