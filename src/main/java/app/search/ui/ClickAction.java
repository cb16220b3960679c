/*
 * Click callback whose behavior depends on classId. Ids 0 to 21 hand onClick to
 * DebouncedClickHandler.processClick. Ids 22 and 23 do the same when a handler exists and
 * otherwise call onClick directly. Any other id, negatives included, runs its own interval check
 * against the handler's lastClickTime and interval fields.
 */
package app.search.ui;

import app.core.ButtonState;
import app.core.DebouncedClickHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickAction implements Function0<Unit> {
    public final int classId;
    public final ButtonState clickHandler;
    public final Function0 onClick;

    public ClickAction(ButtonState clickHandler, Function0 onClick, int classId) {
        this.classId = classId;
        this.clickHandler = clickHandler;
        this.onClick = onClick;
    }

    @Override
    public final Unit invoke() {
        switch (this.classId) {
            // clickHandler must be non-null for these ids, since it is cast and called with no
            // check.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                ((DebouncedClickHandler) this.clickHandler).processClick(this.onClick);
                return Unit.INSTANCE;
            case 22:
            case 23: {
                // When both fields are null, the click does nothing.
                if (this.clickHandler != null) {
                    ((DebouncedClickHandler) this.clickHandler).processClick(this.onClick);
                } else if (this.onClick != null) {
                    this.onClick.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Runs the action only once the debounce interval has passed since the last accepted click.
                DebouncedClickHandler handler = (DebouncedClickHandler) this.clickHandler;
                // Example: with interval 500 and lastClickTime 1000, a click at 1400 gives 400 and
                // is dropped, while a click at 1500 gives 500 and runs.
                if (System.currentTimeMillis() - handler.lastClickTime >= handler.interval) {
                    if (this.onClick != null) {
                        this.onClick.invoke();
                    }
                    // The time is read again after onClick returns, so the interval counts from
                    // the end of the action. The time is recorded even when onClick is null.
                    handler.lastClickTime = System.currentTimeMillis();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
