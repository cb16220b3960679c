/*
 * Casts a MediaSession to PlatformMediaSession, throwing IllegalArgumentException for any instance
 * that does not implement it.
 */
package com.bitmovin.player.media.session.impl

import com.bitmovin.player.api.media.session.MediaSession

public fun MediaSession.asPlayerMediaSession(): PlatformMediaSession =
    this as? PlatformMediaSession
        ?: throw IllegalArgumentException(
            "Use the `MediaSession` factory method or `MediaSessionBuilder` to " +
                "create a `MediaSession`.",
        )
