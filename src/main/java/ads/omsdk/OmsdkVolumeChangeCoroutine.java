/*
 * Hands a volume change to the tracker from inside a coroutine. The constructor captures the
 * tracker and the new volume, and create copies both into a fresh instance for the given
 * continuation. invokeSuspend passes them to OmsdkTracker.handleVolumeChange and returns Unit
 * without suspending.
 */
package ads.omsdk;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class OmsdkVolumeChangeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OmsdkTracker tracker;
    public final float volume;

    public OmsdkVolumeChangeCoroutine(OmsdkTracker omsdkTracker, float f2, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
        this.volume = f2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OmsdkVolumeChangeCoroutine(tracker, volume, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkVolumeChangeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        // This body adds no logging or null checks of its own and only forwards the captured
        // value.
        OmsdkTracker.handleVolumeChange(tracker, volume);

        return Unit.INSTANCE;
    }
}
