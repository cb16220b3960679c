/*
 * Ends a tracker's measurement session: invokeSuspend finishes the ad session when one exists,
 * then marks the tracker as finished and detaches the delegate of its mediaEvents. After this
 * runs, the impression coroutine skips sending for the same tracker, because it checks
 * sessionFinished.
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
import zd.b_2;

public final class OmsdkShutdownCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OmsdkTracker tracker;

    public OmsdkShutdownCoroutine(OmsdkTracker omsdkTracker, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OmsdkShutdownCoroutine(tracker, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkShutdownCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        Logger.INSTANCE.d("OmsdkTracker", "shutdown(): Calling OMSDK adSession.finish()");
        OmsdkTracker t = tracker;
        b_2 adSession = t.adSession;
        if (adSession != null) {
            // logSessionFinish is called before finish() and only when an ad session exists.
            OmsdkTracker.logSessionFinish(t);

            adSession.finish();
        }

        // Set whether or not adSession was null, so the finished state holds even for a tracker
        // that never had a session.
        tracker.sessionFinished = true;

        SortActionHandler mediaEvents = tracker.mediaEvents;
        if (mediaEvents != null) {
            mediaEvents.delegate = null;
        }

        return Unit.INSTANCE;
    }
}
