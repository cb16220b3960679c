/*
 * Sends a screen tag for a wall through the view model's sendTagScreen, using the title from the
 * captured WallStaticParams. create and invoke run a copy on a new continuation, and the body
 * completes without suspending.
 */
package app.wall;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.alarm.WallStaticParams;

public final class TitleTagUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WallViewModel this$0;
    /**
     * Params whose title is read each time the body runs.
     */
    public final WallStaticParams $data;

    public TitleTagUpdater(WallViewModel wallViewModel, WallStaticParams wallStaticParams, Continuation continuation) {
        super(2, continuation);
        this.this$0 = wallViewModel;
        this.$data = wallStaticParams;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TitleTagUpdater(this.this$0, this.$data, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TitleTagUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so no tag is sent in that case.
        ResultKt.throwOnFailure(result);
        String title = this.$data.getTitle();
        this.this$0.sendTagScreen(title);
        return Unit.INSTANCE;
    }
}
