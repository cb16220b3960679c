/*
 * Coroutine body that refreshes settings data in a fixed order: the AuthSession runs refreshData,
 * then the view model sends its screen tag, then it loads the advertising id with the captured
 * context. All three calls run in sequence within one invokeSuspend pass.
 */
package app.settings;

import android.content.Context;

import app.auth.AuthSession;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;
import kotlin.Unit;

public final class RefreshDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final SettingsViewModel $viewModel;
    public final AuthSession this$0;

    public RefreshDataCoroutine(AuthSession authSession, SettingsViewModel settingsViewModel, Context context, Continuation continuation) {
        super(2, continuation);
        this.this$0 = authSession;
        this.$viewModel = settingsViewModel;
        this.$context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // create ignores the scope value and builds a fresh instance from the same three captured
        // objects.
        return new RefreshDataCoroutine(this.this$0, this.$viewModel, this.$context, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RefreshDataCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before any of the three calls runs.
        ResultKt.throwOnFailure(result);
        this.this$0.refreshData();
        this.$viewModel.sendTagScreen();
        this.$viewModel.loadAdvertisingId(this.$context);
        return Unit.INSTANCE;
    }
}
