/*
 * Suspending contract that tracks an event string with a macro Set and an AdType, taking a
 * Continuation. DefaultImpls supplies the defaulted call, which uses an empty set when mask bit 2
 * is set.
 */
package com.bitmovin.player.core.tracking;

import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;

public interface TrackEventHandler {
    Object trackEvent(String str, Set set, AdType adType, Continuation continuation);

    abstract class DefaultImpls {
        public static Object trackEvent$default(TrackEventHandler trackEventHandler, String str, Set set, AdType adType, Continuation continuation, int mask, Object obj) {
            if (obj != null) {
                // Any non-null trailing obj throws at once, before defaults are applied.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");
            }
            // Only bit 2, which marks the set as omitted, is honoured; str, adType and
            // continuation are always passed as given.
            if ((mask & 2) != 0) {
                set = EmptySet.INSTANCE;
            }
            return trackEventHandler.trackEvent(str, set, adType, continuation);
        }
    }
}
