/*
 * Builds a StateFlow from the states of up to two AdIterator objects.
 */
package ui.flow;

import Kk.Y1_2;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import util.FlowUtils;

public abstract class ThomasStateFactory {
    public static final StateFlow makeThomasState(AdIterator adIterator, AdIterator adIterator2) {
        // With no second iterator the result is a fixed flow holding LaunchedVideoEffect(null,
        // null), and the first iterator is ignored.
        if (adIterator2 == null) {
            MutableStateFlow mutableStateFlow = StateFlowKt.MutableStateFlow(new LaunchedVideoEffect(null, null));
            return new Y1_2(mutableStateFlow);
        }
        // A missing first iterator or state becomes a flow holding null, so combineStates always
        // gets two flows, the second iterator's state first.
        Y1_2 readonlyStateFlow = adIterator == null ? null : adIterator.state;
        if (readonlyStateFlow == null) {
            MutableStateFlow mutableStateFlow2 = StateFlowKt.MutableStateFlow(null);
            readonlyStateFlow = new Y1_2(mutableStateFlow2);
        }
        PlaybackProcessingService playbackProcessingService = PlaybackProcessingService.INSTANCE;
        return FlowUtils.combineStates(adIterator2.state, readonlyStateFlow, playbackProcessingService);
    }
}
