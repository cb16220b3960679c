/*
 * Tracks offline download progress across restarts: a count of completed tasks, their summed
 * weight and an OfflineResumeMode, each mirrored from its own file store. Values are read from the
 * stores at construction and held in memory; every change is written through at once. A failed
 * write is printed and ignored, so memory may then be ahead of the file. reload reads all three
 * files again and replaces the in-memory values.
 */
package com.bitmovin.player.core.offlineprogress

import com.bitmovin.player.core.files.CounterStore
import com.bitmovin.player.core.files.OfflineResumeMode
import com.bitmovin.player.core.files.OfflineStateStore
import java.io.File
import java.io.IOException

internal class CompletedTaskTracker(
    completedTasksFile: File,
    completedTaskWeightFile: File,
    offlineStateFile: File,
) {

    /**
     * Two locks keep count and weight updates independent of each other; the state setter and
     * reload take neither.
     */
    private val stateLock = Any()
    private val weightLock = Any()
    private val offlineStateStore = OfflineStateStore(offlineStateFile)
    private val completedTasksStore = CounterStore(completedTasksFile)
    private val completedTaskWeightStore = CounterStore(completedTaskWeightFile)

    var completedTasks: Int = completedTasksStore.get()
        private set

    var completedTaskWeight: Int = completedTaskWeightStore.get()
        private set

    private var currentState: OfflineResumeMode = offlineStateStore.get()

    var state: OfflineResumeMode
        get() = currentState
        set(value) {
            currentState = value
            try {
                offlineStateStore.save(value)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    fun addWeight(weight: Int) = synchronized(weightLock) {
        // Any Int is accepted, negatives included; the sum wraps on overflow as Kotlin Int
        // arithmetic does.
        completedTaskWeight += weight
        saveCompletedTaskWeight()
    }

    fun incrementCompletedTasks() = synchronized(stateLock) {
        completedTasks += 1
        saveCompletedTasks()
    }

    fun reload() {
        // All three stores load before any value is copied below.
        offlineStateStore.load()
        completedTasksStore.load()
        completedTaskWeightStore.load()
        // Takes over the loaded state without writing it back
        currentState = offlineStateStore.get()
        completedTasks = completedTasksStore.get()
        completedTaskWeight = completedTaskWeightStore.get()
    }

    private fun saveCompletedTaskWeight() {
        try {
            completedTaskWeightStore.save(completedTaskWeight)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun saveCompletedTasks() {
        try {
            completedTasksStore.save(completedTasks)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
