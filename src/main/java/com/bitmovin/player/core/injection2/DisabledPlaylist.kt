/*
 * Playlist bridge with no sources, where every add, remove and seek call does nothing except emit
 * a no-active-session warning naming the attempted operation.
 */
package com.bitmovin.player.core.injection2

import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.deficiency.emitNoActiveSessionWarning
import com.bitmovin.player.core.events.PlayerEventSource

internal class DisabledPlaylist(
    private val eventEmitter: PlayerEventSource,
) : PlaylistApiBridge {
    /**
     * Fixed empty list; it never changes, because add stores nothing.
     */
    override val sources: List<Source> = emptyList()

    override fun add(source: Source) {
        emitNoActiveSessionWarning(eventEmitter, "add")
    }

    override fun remove(source: Source) {
        emitNoActiveSessionWarning(eventEmitter, "remove")
    }

    override fun add(source: Source, index: Int) {
        emitNoActiveSessionWarning(eventEmitter, "add")
    }

    override fun remove(index: Int) {
        emitNoActiveSessionWarning(eventEmitter, "remove")
    }

    override fun seek(source: Source, position: Double) {
        emitNoActiveSessionWarning(eventEmitter, "seek")
    }
}
