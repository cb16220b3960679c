package com.bitmovin.player.core.ima

import kotlinx.coroutines.Job

/**
 * Container for Jobs created for AdEvent listeners.
 */
private data class AdListenerJobs(
    val jobs: List<Job>,
)
