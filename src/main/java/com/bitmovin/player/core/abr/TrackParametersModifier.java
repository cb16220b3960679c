/*
 * Lets callers return adjusted AdaptiveTrackSelectionParameters for the track with the given id.
 */
package com.bitmovin.player.core.abr;

public interface TrackParametersModifier {
    AdaptiveTrackSelectionParameters modifyParameters(AdaptiveTrackSelectionParameters adaptiveTrackSelectionParameters, String id);
}
