/*
 * Fans each Schedulable call out to every schedule in the list, in list order, so one object
 * drives several schedules together.
 */
package com.bitmovin.player.core.util

import dj.o_2

/**
 * Aggregates multiple [Schedulable] instances, forwarding every call to each of them.
 */
internal class CompositeSchedule(private val schedules: List<Schedulable>) : Schedulable {
    private var current: o_2? = null

    override fun reset() {
        schedules.forEach { it.reset() }
    }

    override fun jumpTo(nanos: Long) {
        schedules.forEach { it.jumpTo(nanos) }
    }

    override fun disable() {
        schedules.forEach { it.disable() }
    }

    override fun enable() {
        schedules.forEach { it.enable() }
    }

    override fun advanceTo(nanos: Long) {
        schedules.forEach { it.advanceTo(nanos) }
    }

    /**
     * The same listener, or null, goes to every schedule and is also kept in current.
     */
    override fun setListener(listener: o_2?) {
        current = listener
        schedules.forEach { it.setListener(listener) }
    }

}
