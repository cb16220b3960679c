/*
 * Coroutine body that publishes a configuration result to the SettingsViewModel state. A non-null
 * AppConfiguration becomes a WallUiStateSuccess, while null becomes an Error with code -1 and a
 * fixed message. The body has no suspension points, so the state is set within a single
 * invokeSuspend call.
 */
package app.settings;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import fr.zenrevan.nrjnetwork.model.AppConfiguration;
import fr.zenrevan.nrjnetwork.model.ErrorResponse;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;
import kotlin.Unit;

import app.search.ui.SearchUiState;

import androidx.lifecycle.MutableLiveData;

public final class ConfigUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppConfiguration $configuration;
    public Object L$0;
    public final SettingsViewModel this$0;

    public ConfigUpdateCoroutine(AppConfiguration appConfiguration, SettingsViewModel settingsViewModel, Continuation continuation) {
        super(2, continuation);
        this.$configuration = appConfiguration;
        this.this$0 = settingsViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ConfigUpdateCoroutine configUpdateCoroutine = new ConfigUpdateCoroutine(this.$configuration, this.this$0, continuation);
        configUpdateCoroutine.L$0 = value;
        return configUpdateCoroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke creates a new instance and starts it with Unit as the result, so no instance
        // is resumed twice.
        return ((ConfigUpdateCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SearchUiState uiState;
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows a failure carried in the resumed result before any state is
        // touched.
        ResultKt.throwOnFailure(result);
        if (this.$configuration != null) {
            uiState = new SearchUiState.WallUiStateSuccess<>(this.$configuration);
        } else {
            uiState = new SearchUiState.Error(new ErrorResponse(null, -1, "No AppConfig in DataStoreRepository"));
        }
        ((MutableLiveData<SearchUiState>) this.this$0.getState()).setValue(uiState);
        return Unit.INSTANCE;
    }
}
