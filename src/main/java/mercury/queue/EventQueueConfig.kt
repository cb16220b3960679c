/*
 * Limits for the event queue: entries per session, overall entries per event type, and the oldest
 * allowed session start age.
 */
package mercury.queue

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class EventQueueConfig(
    val maximumEntriesPerSession: Int = 500,
    val maximumOverallEntriesPerEventType: Int = 5000,
    val maximumSessionStartAge: Duration = 14.toDuration(DurationUnit.DAYS)
)
