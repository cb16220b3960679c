/*
 * Forwards a playback error to the tracker's ad session inside a coroutine that never suspends.
 * The error category is picked from the tracker's creative type and the message is logged at error
 * level. adSession.error then receives the category plus either the message or a fixed
 * placeholder; when adSession is null, only the log line is written.
 */
package ads.omsdk;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import logging.Logger;
import zd.f_2;
import zd.h_2;
import zd.b_2;

public final class OmsdkErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String errorMessage;
    public final OmsdkTracker tracker;

    public OmsdkErrorCoroutine(OmsdkTracker omsdkTracker, String str, Continuation continuation) {
        super(2, continuation);
        this.tracker = omsdkTracker;
        this.errorMessage = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OmsdkErrorCoroutine(tracker, errorMessage, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OmsdkErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        // Only a VIDEO creative type maps to the VIDEO error category; AUDIO or any other value
        // falls to GENERIC.
        h_2 errorType = tracker.creativeType == f_2.VIDEO ? h_2.VIDEO : h_2.GENERIC;

        Logger.INSTANCE.e("OmsdkTracker", "onError(): Calling OMSDK adSession?.error() : " + errorMessage);

        b_2 adSession = tracker.adSession;
        if (adSession != null) {
            String str = errorMessage;
            // The placeholder text is sent instead of the message when StringsKt.a1 returns true
            // for it.
            adSession.error(errorType, StringsKt.a1(str) ? "(null message)" : str);
        }

        return Unit.INSTANCE;
    }
}
