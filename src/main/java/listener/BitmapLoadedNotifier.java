/*
 * Coroutine body that hands an already loaded Bitmap to a LoadCallback's success method. create
 * copies the callback and bitmap into a fresh instance for each run, and invoke builds it and
 * calls invokeSuspend at once. The body never suspends, so the callback runs on whatever
 * dispatcher launched the coroutine.
 */
package listener;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class BitmapLoadedNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoadCallback callback;
    public final Bitmap bitmap;

    public BitmapLoadedNotifier(
            LoadCallback callback,
            Bitmap bitmap,
            Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BitmapLoadedNotifier(this.callback, this.bitmap, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        return ((BitmapLoadedNotifier) this.create((CoroutineScope) coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the result is rethrown here, and onLoadSucceeded is then skipped.
        ResultKt.throwOnFailure(result);
        this.callback.onLoadSucceeded(this.bitmap);
        return Unit.INSTANCE;
    }
}
