/*
 * Collects Boolean values from a flow and writes each into a SettingsViewModel LiveData chosen by
 * mode: mode 0 updates getConsentPianoState and any other mode updates
 * getOnContinuousReadingStateFlow.
 */
package app.settings;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

public final class FlagCollector implements FlowCollector {
    public final int mode;
    public final SettingsViewModel this$0;

    public FlagCollector(SettingsViewModel settingsViewModel, int mode) {
        this.mode = mode;
        this.this$0 = settingsViewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Each value must be a Boolean: the unboxing throws ClassCastException for other types and
        // NullPointerException for null, before setValue runs.
        switch (mode) {
            case 0:
                ((Boolean) value).booleanValue();
                ((androidx.lifecycle.MutableLiveData<Boolean>) this.this$0.getConsentPianoState()).setValue((Boolean) value);
                return Unit.INSTANCE;
            default:
                ((Boolean) value).booleanValue();
                ((androidx.lifecycle.MutableLiveData<Boolean>) this.this$0.getOnContinuousReadingStateFlow()).setValue((Boolean) value);
                return Unit.INSTANCE;
        }
    }
}
