/*
 * Sends a tracking event for an error. error.h is wrapped in an ErrorCodeMacro, which a.d_2.Z
 * turns into the set argument. COROUTINE_SUSPENDED is returned unchanged so the caller's coroutine
 * can suspend; any other result becomes Unit.
 */
package com.bitmovin.player.core.tracking;

import com.bitmovin.player.core.macro.Macro;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class TrackEventDispatcher {
    public static final Object dispatchTrackEvent(TrackEventHandler trackEventHandler, String str, I8.g_2 error, AdType adType, Continuation continuation) {
        Object objTrackEvent = trackEventHandler.trackEvent(str, a.d_2.Z(new Macro.ErrorCodeMacro(error.h)), adType, continuation);
        return objTrackEvent == CoroutineSingletons.COROUTINE_SUSPENDED ? objTrackEvent : Unit.INSTANCE;
    }
}
