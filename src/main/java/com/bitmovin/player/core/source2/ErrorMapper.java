/*
 * Turns a media3 exoplayer z_2 value into the player's ErrorEvent.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.deficiency.ErrorEvent;

public interface ErrorMapper {
   ErrorEvent toErrorEvent(com.bitmovin.media3.exoplayer.z_2 error);
}
