/*
 * Sends the first-quartile playback milestone for a tracker as a coroutine body that runs straight
 * through: create copies the captured tracker into a fresh instance for the given continuation,
 * invoke runs that copy with Unit, and invokeSuspend logs before calling firstQuartile() on the
 * tracker's mediaEvents.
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

public final class OmsdkFirstQuartileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OmsdkTracker tracker;

    public OmsdkFirstQuartileCoroutine(OmsdkTracker omsdkTracker, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OmsdkFirstQuartileCoroutine(tracker, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkFirstQuartileCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        Logger.INSTANCE.i("OmsdkTracker", "onFirstQuartile(): Calling OMSDK mediaEvents.firstQuartile()");
        // mediaEvents is read once into a local; when it is null the milestone is only logged, and
        // the coroutine still returns Unit.
        SortActionHandler mediaEvents = tracker.mediaEvents;
        if (mediaEvents != null) {
            mediaEvents.firstQuartile();
        }

        return Unit.INSTANCE;
    }
}
