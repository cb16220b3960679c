/*
 * Sends the midpoint playback milestone for a tracker through a coroutine body that does not
 * suspend: invoke builds a fresh instance via create for the given continuation and runs
 * invokeSuspend, which logs and then calls midpoint() on the tracker's mediaEvents when that field
 * is non-null.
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

public final class OmsdkMidpointCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OmsdkTracker tracker;

    public OmsdkMidpointCoroutine(OmsdkTracker omsdkTracker, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OmsdkMidpointCoroutine(tracker, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkMidpointCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before the log line or the media call.
        ResultKt.throwOnFailure(obj);

        Logger.INSTANCE.i("OmsdkTracker", "onMidpoint(): Calling OMSDK mediaEvents.midPoint()");
        SortActionHandler mediaEvents = tracker.mediaEvents;
        if (mediaEvents != null) {
            mediaEvents.midpoint();
        }

        return Unit.INSTANCE;
    }
}
