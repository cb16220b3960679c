/*
 * Emits a player warning when the requested target latency is below the currently estimated limit,
 * meaning it cannot be held without stalling.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.core.events.PlayerEventSource;

public abstract class LatencyWarningEmitter {
    public static final void emitTargetLatencyWarning(PlayerEventSource playerEventSource, Double estimatedLimit, Double targetLatency) {
        emitTargetLatencyWarningIfNeeded(playerEventSource, estimatedLimit, targetLatency);
    }

    private static final void emitTargetLatencyWarningIfNeeded(PlayerEventSource playerEventSource, Double estimatedLimit, Double targetLatency) {
        // Nothing happens if either value is null or the limit is not strictly greater than the
        // target. With a limit of 3.5 and a target of 2.0, the message reads "Target latency 2.0
        // is not currently reachable without stalling (currently estimated limit is 3.5)".
        if (estimatedLimit != null && targetLatency != null && estimatedLimit.doubleValue() > targetLatency.doubleValue()) {
            StringBuilder message = new StringBuilder("Target latency ");
            message.append(targetLatency);
            message.append(" is not currently reachable without stalling (currently estimated limit is ");
            message.append(estimatedLimit);
            message.append(')');
            String text = message.toString();
            PlayerEvent.Warning warning = new PlayerEvent.Warning(PlayerWarningCode.TargetLatencyTooLowForCurrentNetworkQuality, text, null, 4, null);
            playerEventSource.emit(warning);
        }
    }
}
