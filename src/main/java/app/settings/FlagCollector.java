package app.settings;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

/**
 * Mode 0 copies each emitted Boolean into consentPianoState. Any other mode copies it into
 * onContinuousReadingState.
 */
public final class FlagCollector implements FlowCollector {
    public final int mode;
    public final SettingsViewModel this$0;

    public FlagCollector(SettingsViewModel settingsViewModel, int i) {
        this.mode = i;
        this.this$0 = settingsViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (mode) {
            case 0:
                ((Boolean) obj).booleanValue();
                ((androidx.lifecycle.MutableLiveData<Boolean>) this.this$0.getConsentPianoState()).setValue((Boolean) obj);
                return Unit.INSTANCE;
            default:
                ((Boolean) obj).booleanValue();
                ((androidx.lifecycle.MutableLiveData<Boolean>) this.this$0.getOnContinuousReadingStateFlow()).setValue((Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
