// Cases of BoundAction that nothing in the app constructs; they call Room's connection-manager
// internals (kind 0: the database configuration guard), video SDK analytics internals (kind 3:
// AnalyticsCore, CollectorSetup) and WorkManager's WorkProgressUpdater internals (kind 24: its
// package-private work database) that have no public equivalent. The branches are moved here as
// they stood in BoundAction.invoke's `when (kind)`, with the imports only they used; the build skips
// this file (README's left-out list).
package app.invalidation

import androidx.work.Data
import androidx.work.impl.model.WorkProgress
import com.bitmovin.analytics.api.AnalyticsConfig
import app.analyticscore.AnalyticsCore
import app.collector.CollectorSetup
import androidx.work.Logger as WorkLogger
import androidx.work.WorkInfo.State as WorkState
import androidx.work.impl.utils.WorkProgressUpdater
import java.util.UUID

            0 -> {
                val manager = target as ConnectionManager
                // isInitializing is set only while configureDatabase runs. Opening again from
                // inside that call, for example from a callback, throws here instead of recursing.
                if (manager.isInitializing) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                // The connection is opened before isConfigured is checked, so the configuring
                // connection is also the one returned.
                val connection = (arg as ConnectionManager.DriverHolder).driver.open(extra as String)
                if (!manager.isConfigured) {
                    // The finally clears the flag even when configuration throws, so a later
                    // attempt is not reported as recursive.
                    try {
                        manager.isInitializing = true
                        manager.configureDatabase(connection)
                    } finally {
                        manager.isInitializing = false
                    }
                } else {
                    // Once configured, later connections get configurationConnection instead of
                    // the full setup.
                    manager.configurationConnection(connection)
                }
                connection
            }

            3 -> {
                val deviceInfo = (extra as CollectorSetup).environment.deviceInfo
                AnalyticsCore(target as AnalyticsConfig, arg as Context, deviceInfo)
            }

            24 -> {
                val updater = target as WorkProgressUpdater
                val id = arg as UUID
                val workSpecId = id.toString()
                // only the logger lookup remains here
                WorkLogger.get()
                val data = extra as Data
                val workDatabase = updater.workDatabase
                // The lookup, state check and insert share one transaction. endTransaction in
                // finally commits only if setTransactionSuccessful was reached, so any exception
                // rolls the work back.
                workDatabase.beginTransaction()
                try {
                    val workSpec = workDatabase.workSpecDao().getWorkSpec(workSpecId)
                        ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    // Progress is stored only while the spec is RUNNING. In any other state
                    // nothing is written, yet the transaction is still marked successful.
                    if (workSpec.state == WorkState.RUNNING) {
                        val progress = WorkProgress(workSpecId, data)
                        workDatabase.workProgressDao().insert(progress)
                    } else {
                        WorkLogger.get()
                    }
                    workDatabase.setTransactionSuccessful()
                } catch (e: Throwable) {
                    WorkLogger.get()
                    // The original failure is rethrown to the caller.
                    throw e
                } finally {
                    workDatabase.endTransaction()
                }
                null
            }
