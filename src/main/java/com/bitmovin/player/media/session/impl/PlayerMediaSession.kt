package com.bitmovin.player.media.session.impl

import android.content.Context
import android.os.Looper
import app.util.stub.r_2
import com.bitmovin.player.api.Player
import app.mediasession.F0_2
import app.mediasession.O0_2

internal class PlayerMediaSession(
    context: Context,
    applicationLooper: Looper,
    override val player: Player,
) : PlatformMediaSession {

    private val sessionPlayer = PlayerSessionPlayer(
        player = player,
        applicationLooper = applicationLooper,
    )

    override var platformSession: O0_2? = F0_2(
        context,
        sessionPlayer,
        r_2(11),
    ).build()

    /**
     * A null session is the released marker.
     */
    override val isReleased: Boolean
        get() = platformSession == null

    override fun release() {
        // Releasing the session leaves its player alone, so the session player is released here
        // to take its listeners off the player.
        if (platformSession != null) sessionPlayer.release()
        platformSession?.release()
        // Cleared after releasing, so later release calls do nothing and isReleased turns true.
        platformSession = null
    }
}
