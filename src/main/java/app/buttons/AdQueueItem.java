package app.buttons;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Label of a text button (ButtonContent): variant 0 for the filled button, 1 for the outlined one.
 * Both draw the label on one line in the colour given.
 */
public final class AdQueueItem implements Function3 {
    public final String label;
    public final long textColor;
    public final int variant;

    public AdQueueItem(String label, long textColor, int variant) {
        this.label = label;
        this.textColor = textColor;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The composer may skip the label when nothing it reads has changed.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            ButtonParts.ButtonLabel(this.label, this.textColor, composer, 0);
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
