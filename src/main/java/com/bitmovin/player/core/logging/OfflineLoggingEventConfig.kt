/*
 * Sorts offline event classes into error, warning and info lists, one class each, under the tag
 * BitmovinOffline; the debug list is empty, so no offline event class is given that level.
 */
package com.bitmovin.player.core.logging

import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.logging.LoggingEventConfig
import kotlin.reflect.KClass

internal data object OfflineLoggingEventConfig : LoggingEventConfig {
    override val tag = "BitmovinOffline"

    override val errorEvents: List<KClass<*>> = listOf(
        OfflineEvent.Error::class,
    )

    override val warningEvents: List<KClass<*>> = listOf(
        OfflineEvent.Warning::class,
    )

    override val infoEvents: List<KClass<*>> = listOf(
        OfflineEvent.Info::class,
    )

    override val debugEvents: List<KClass<*>> = emptyList()
}
