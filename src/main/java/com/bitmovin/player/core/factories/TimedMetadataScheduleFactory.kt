/*
 * Creates three separate schedule queues, one each for SCTE, date-range and event-stream metadata,
 * and joins them into one Scheduler.
 */
package com.bitmovin.player.core.factories

import com.bitmovin.player.core.util.CompositeSchedule
import com.bitmovin.player.core.util.Schedule
import com.bitmovin.player.core.util.ScheduleQueue
import com.bitmovin.player.core.util.Scheduler

internal abstract class TimedMetadataScheduleFactory {
    companion object {
        fun createScteSchedule(): Schedule = ScheduleQueue()

        fun createDateRangeSchedule(): Schedule = ScheduleQueue()

        fun createEventStreamSchedule(): Schedule = ScheduleQueue()

        /**
         * The queues are listed in the order SCTE, date range, event stream. Each create method
         * returns a new ScheduleQueue, so the three entries are separate queues.
         */
        fun combineSchedules(
            scteSchedule: Schedule,
            dateRangeSchedule: Schedule,
            eventStreamSchedule: Schedule,
        ): Scheduler = CompositeSchedule(listOf(
            scteSchedule,
            dateRangeSchedule,
            eventStreamSchedule
        ))
    }
}
