/*
 * Reports playback completion for an ad tracker as a one-shot Kotlin coroutine body: invoke clones
 * the lambda through create with the given continuation, and invokeSuspend logs, then calls
 * complete() on the tracker's mediaEvents if that field is set, doing nothing more when it is
 * null.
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

public final class OmsdkCompleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OmsdkTracker tracker;

    public OmsdkCompleteCoroutine(OmsdkTracker omsdkTracker, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OmsdkCompleteCoroutine(tracker, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkCompleteCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failed result, so no media event is sent
        // after an upstream failure.
        ResultKt.throwOnFailure(obj);


        Logger.INSTANCE.i("OmsdkTracker", "onComplete(): Calling OMSDK mediaEvents.complete()");
        SortActionHandler mediaEvents = tracker.mediaEvents;
        if (mediaEvents != null) {
            mediaEvents.complete();
        }

        return Unit.INSTANCE;
    }
}
