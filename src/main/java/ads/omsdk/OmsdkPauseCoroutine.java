/*
 * Forwards a playback pause for a tracker as a coroutine body that completes without suspending:
 * create binds the captured tracker to a new instance for the continuation, invoke runs it with
 * Unit, and invokeSuspend logs and calls pause() on the tracker's mediaEvents.
 */
package ads.omsdk;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import logging.Logger;

public final class OmsdkPauseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OmsdkTracker tracker;

    public OmsdkPauseCoroutine(OmsdkTracker omsdkTracker, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OmsdkPauseCoroutine(tracker, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkPauseCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        Logger.INSTANCE.i("OmsdkTracker", "onPause(): Calling OMSDK mediaEvents.pause()");
        // The field is copied to a local before the null test; with no mediaEvents set, only the
        // log line is written.
        SortActionHandler mediaEvents = tracker.mediaEvents;
        if (mediaEvents != null) {
            mediaEvents.pause();
        }

        return Unit.INSTANCE;
    }
}
