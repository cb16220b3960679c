/*
 * Sets the log tag for the player view and which player events are logged at each level. Errors
 * and warnings each map to one event. Fullscreen, picture-in-picture and scaling-mode changes log
 * at info, and no events log at debug.
 */
package com.bitmovin.player.ui.web.logging

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.logging.LoggingEventConfig
import kotlin.reflect.KClass

/**
 * Defines the default configuration for the logging of [PlayerView].
 */
public data object PlayerViewLoggingEventConfig : LoggingEventConfig {

    /**
     * Every log line driven by this config carries this tag.
     */
    override val tag: String = "BitmovinPlayerView"

    override val errorEvents: List<KClass<out PlayerEvent>> = listOf(PlayerEvent.Error::class)

    override val warningEvents: List<KClass<out PlayerEvent>> = listOf(PlayerEvent.Warning::class)

    /**
     * Holds the eight fullscreen, picture-in-picture and scaling-mode events, which are logged at
     * info.
     */
    override val infoEvents: List<KClass<out PlayerEvent>> = listOf(
        PlayerEvent.FullscreenDisabled::class,
        PlayerEvent.FullscreenEnabled::class,
        PlayerEvent.FullscreenEnter::class,
        PlayerEvent.FullscreenExit::class,
        PlayerEvent.PictureInPictureAvailabilityChanged::class,
        PlayerEvent.PictureInPictureEnter::class,
        PlayerEvent.PictureInPictureExit::class,
        PlayerEvent.ScalingModeChanged::class,
    )

    /**
     * The empty list means no event is logged at debug level.
     */
    override val debugEvents: List<KClass<out PlayerEvent>> = listOf()
}
