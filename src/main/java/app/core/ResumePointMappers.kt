/*
 * Converts stored resume points to the network model. It also merges a local and a remote point,
 * keeping whichever was played more recently.
 */
package app.core

import fr.zenrevan.nrj.database.entity.ResumePointEntity
import fr.zenrevan.nrjnetwork.model.ResumePoint
import java.util.Date

/**
 * A missing position becomes 0 ms and a missing date becomes the epoch, so an entity with no date
 * loses any date comparison.
 */
fun ResumePointEntity.toResumePoint(): ResumePoint {
    return ResumePoint(
        episodeId,
        resumePositionMs ?: 0L,
        fullyPlayed,
        lastPlayedDate ?: Date(0),
    )
}

fun getMergedResumePoint(localHistoryResumePoint: ResumePoint?, remoteHistoryResumePoint: ResumePoint?): ResumePoint? {
    return when {
        localHistoryResumePoint != null && remoteHistoryResumePoint != null -> {
            // In case we have both, keep the one with the more recent date
            if (localHistoryResumePoint.lastPlayedDate?.let { it > remoteHistoryResumePoint.lastPlayedDate } == true) {
                localHistoryResumePoint
            } else {
                remoteHistoryResumePoint
            }
        }
        // Reached only when at least one point is null; if both are null, the result is null.
        remoteHistoryResumePoint == null -> {
            localHistoryResumePoint
        }
        else -> {
            remoteHistoryResumePoint
        }
    }
}
