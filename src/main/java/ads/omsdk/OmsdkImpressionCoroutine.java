/*
 * Records an ad impression at most once per tracker state. invokeSuspend checks the tracker's
 * sessionFinished and impressionSent flags. If either is set, it logs through logImpressionError
 * and skips the call; otherwise it calls adEvents.impressionOccurred(), marks impressionSent and
 * logs through logImpressionOk.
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

public final class OmsdkImpressionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OmsdkTracker tracker;

    public OmsdkImpressionCoroutine(OmsdkTracker omsdkTracker, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OmsdkImpressionCoroutine(tracker, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkImpressionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        OmsdkTracker t = tracker;
        // sessionFinished is set by the shutdown coroutine, so an impression arriving after
        // shutdown lands here; a second impression on the same tracker lands here too, because the
        // else branch sets impressionSent.
        if (t.sessionFinished || t.impressionSent) {
            OmsdkTracker.logImpressionError(t);

            Logger.INSTANCE.d("OmsdkTracker", "onImpression(): SESSION FINISHED or Impression event already sent (NOT calling " +
                    "OMSDK impression event)");
        } else {
            Logger.INSTANCE.i("OmsdkTracker", "onImpression(): Calling OMSDK adEvents.impressionOccurred()");
            AdEvents adEvents = tracker.adEvents;
            if (adEvents != null) {
                adEvents.impressionOccurred();
            }

            // The flag is set even when adEvents is null, so a later run still takes the skip
            // branch.
            tracker.impressionSent = true;

            OmsdkTracker.logImpressionOk(tracker);
        }

        return Unit.INSTANCE;
    }

}
