/*
 * Turns a MainViewModel into a no-argument callback whose effect is picked by $r8$classId. The
 * effect is one of these: dismiss the dialog, dismiss it and cancel the action, open one of two
 * popup states, or open the timer action bottom sheet. Each branch makes one or two calls on the
 * stored view model and returns Unit.INSTANCE, so the callback yields no value of its own.
 */
package app.search.ui;

import app.main.MainViewModel;
import app.popup.Hidden;
import app.popup.PopupState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Maps $r8$classId to a MainViewModel dialog action. Several ids share one behaviour, and any id
 * above 15 or below 0 shows the Hidden popup state (the media-router timer popup).
 */
public final class DialogActionLambda implements Function0 {
    public final int $r8$classId;
    /**
     * Every branch dereferences this without a null check, so a null view model throws
     * NullPointerException on invoke.
     */
    public final MainViewModel f$0;

    public DialogActionLambda(MainViewModel mainViewModel, int classId) {
        this.$r8$classId = classId;
        this.f$0 = mainViewModel;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Id 0 hides the dialog first and only then calls cancelAction. Ids 1 and 12 to 15
                // stop after hideDialog.
                this.f$0.hideDialog();
                this.f$0.cancelAction();
                return Unit.INSTANCE;
            case 1:
                this.f$0.hideDialog();
                return Unit.INSTANCE;
            case 2:
                // Ids 2, 4, 5 and the default all show the same Hidden.INSTANCE.
                this.f$0.showDialog(Hidden.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                // A new SelectDateFilter is built on each invocation, unlike the shared
                // Hidden state.
                this.f$0.showDialog(new PopupState.SelectDateFilter(null));
                return Unit.INSTANCE;
            case 4:
                this.f$0.showDialog(Hidden.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                this.f$0.showDialog(Hidden.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                // Ids 6 to 11 all end here and have no other effect.
                this.f$0.showTimerActionBottomSheet();
                return Unit.INSTANCE;
            case 7:
                this.f$0.showTimerActionBottomSheet();
                return Unit.INSTANCE;
            case 8:
                this.f$0.showTimerActionBottomSheet();
                return Unit.INSTANCE;
            case 9:
                this.f$0.showTimerActionBottomSheet();
                return Unit.INSTANCE;
            case 10:
                this.f$0.showTimerActionBottomSheet();
                return Unit.INSTANCE;
            case 11:
                this.f$0.showTimerActionBottomSheet();
                return Unit.INSTANCE;
            case 12:
                this.f$0.hideDialog();
                return Unit.INSTANCE;
            case 13:
                this.f$0.hideDialog();
                return Unit.INSTANCE;
            case 14:
                this.f$0.hideDialog();
                return Unit.INSTANCE;
            case 15:
                this.f$0.hideDialog();
                return Unit.INSTANCE;
            default:
                this.f$0.showDialog(Hidden.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
