/*
 * Captures a text, a Modifier and two flag words, then calls one of three composables, LiveBadge,
 * WebRadioTimelineBar or ExpandText, when Compose invokes it with a Composer. The choice depends
 * on mode. The four-argument constructor always sets mode 2, which falls to the default branch,
 * while the five-argument constructor takes mode from the caller.
 */
package ui.compose;

import kotlin.Unit;

import ui.controls.ErrorDetails;

import androidx.compose.ui.Modifier;

import app.radio.ui.RadioShowDetailComposablesKt;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

public final class ComposeActionLambda implements Function2 {
    public final int changedFlags;
    public final int changedFlagsAlt;
    // Selects which composable invoke() renders.
    public final int mode;
    public final Modifier modifier;
    public final String text;

    public ComposeActionLambda(String text, Modifier modifier, int changedFlags, int changedFlagsAlt) {
        this.mode = 2;
        this.text = text;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
    }

    /**
     * Any mode other than 0 or 1 falls through to ExpandText, the same result the four-argument
     * form gives.
     */
    public ComposeActionLambda(Modifier modifier, String text, int changedFlags, int changedFlagsAlt, int mode) {
        this.mode = mode;
        this.modifier = modifier;
        this.text = text;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Only changedFlags gets bit 0 set and passes through updateChangedFlags;
                // changedFlagsAlt reaches the composable as stored, unlike in CardLambda.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ProcessNextState.LiveBadge(this.modifier, this.text, composer, updateChangedFlags, this.changedFlagsAlt);
                return Unit.INSTANCE;
            case 1:
                Composer timelineComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // This branch computes its flags the same way: a stored 4 becomes 5 before the
                // update.
                int timelineChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ErrorDetails.WebRadioTimelineBar(this.modifier, this.text, timelineComposer, timelineChangedFlags, this.changedFlagsAlt);
                return Unit.INSTANCE;
            default:
                Composer expandComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int expandChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // ExpandText takes the text before the modifier, the reverse of the order used in
                // the other two branches.
                RadioShowDetailComposablesKt.ExpandText(this.text, this.modifier, expandComposer, expandChangedFlags, this.changedFlagsAlt);
                return Unit.INSTANCE;
        }
    }
}
