/*
 * Extends the public MediaSession with access to the underlying platform session object.
 */
package com.bitmovin.player.media.session.impl;

import com.bitmovin.player.api.media.session.MediaSession;

import mediasession.PlatformSession;

public interface PlatformMediaSession extends MediaSession {
    PlatformSession getPlatformSession();
}
