/*
 * Declares a single lookup that maps a UUID to an arbitrary object.
 */
package com.bitmovin.player.core.drm4;

import java.util.UUID;

public interface UuidResolver {

    Object resolveForUuid(UUID uuid);
}
