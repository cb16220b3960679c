/*
 * Coroutine body that hides the software keyboard when visibleCount holds a number above zero and
 * a keyboard controller is present. It reads the state once per run and does not suspend. Each
 * launch builds a fresh copy through create with the same controller and state.
 */
package app.search.ui;

import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class HideKeyboardEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoftwareKeyboardController keyboardController;
    /**
     * Read as a Number and narrowed to int, so it must hold a numeric value.
     */
    public final State visibleCount;

    public HideKeyboardEffect(SoftwareKeyboardController softwareKeyboardController, State countState, Continuation continuation) {
        super(2, continuation);
        this.keyboardController = softwareKeyboardController;
        this.visibleCount = countState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HideKeyboardEffect(this.keyboardController, this.visibleCount, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((HideKeyboardEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A count of 0 or below leaves the keyboard as it is; a count of 3, for example, hides it.
        if (((Number) this.visibleCount.getValue()).intValue() > 0) {
            // The controller may be null, in which case the run does nothing at all.
            if (this.keyboardController != null) {
                this.keyboardController.hide();
            }
        }
        return Unit.INSTANCE;
    }
}
