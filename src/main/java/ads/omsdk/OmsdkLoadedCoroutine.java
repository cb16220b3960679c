/*
 * Reports that the ad has loaded, passing VAST properties built from the tracker's current
 * position and the skip settings captured at construction. create also stores the coroutine scope
 * it is given. invokeSuspend chooses between skippable and non-skippable properties, calls
 * adEvents.loaded() and logs success, or logs failure when adEvents is null.
 */
package ads.omsdk;

import kotlinx.coroutines.CoroutineScope;

import Ad.d_2;
import Ad.e_2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import logging.Logger;

public final class OmsdkLoadedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final OmsdkTracker tracker;
    /**
     * Compared against tracker.position in invokeSuspend; a position below it selects the
     * skippable-media properties.
     */
    public final double skipThreshold;
    public final boolean skippable;

    public OmsdkLoadedCoroutine(OmsdkTracker omsdkTracker, double d2, boolean z, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
        this.skipThreshold = d2;
        this.skippable = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        OmsdkLoadedCoroutine c = new OmsdkLoadedCoroutine(tracker, skipThreshold, skippable, continuation);
        c.scope = obj;
        return c;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkLoadedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        CoroutineScope coroutineScope = (CoroutineScope) scope;

        e_2 vastPropertiesForSkippableMedia;
        float position = tracker.position;
        // The float position is widened to double for this test. Example: position 5.0 with
        // threshold 10.0 builds skippable properties with 5.0 as the offset; position 12.0 builds
        // non-skippable ones. The skippable flag is passed in both cases.
        if (position < skipThreshold) {
            vastPropertiesForSkippableMedia = e_2.createVastPropertiesForSkippableMedia(position, skippable, d_2.STANDALONE);
        } else {
            vastPropertiesForSkippableMedia = e_2.createVastPropertiesForNonSkippableMedia(skippable, d_2.STANDALONE);
        }

        Logger.INSTANCE.i("OmsdkTracker", "onLoaded(): Calling OMSDK adEvents.loaded() with vastProperties: " +
                vastPropertiesForSkippableMedia);

        OmsdkTracker t = tracker;
        AdEvents adEvents = t.adEvents;

        // unit stays null only when adEvents is null, which routes to logAdLoadedError.
        Unit unit = null;
        if (adEvents != null) {
            adEvents.loaded(vastPropertiesForSkippableMedia);

            OmsdkTracker.logAdLoadedOk(t);

            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            OmsdkTracker.logAdLoadedError(t);
        }

        return Unit.INSTANCE;
    }
}
