/*
 * Holds the plugin's collaborators as lazy values that refer to each other, so each is built on
 * first access and then reused. Reading eventScheduler builds database and workManager. Reading
 * mapper builds configStore and eventSchedulerFactory. The database is shared between instances
 * through a static field on MercuryEventDatabase, so all holders end up with one Room database.
 */
package mercury.analytics

import android.content.Context
import androidx.room.Room
import androidx.work.multiprocess.RemoteWorkManager
import com.obleno.mercury.plugin.config.ConfigMercuryAnalyticsPlugin
import com.obleno.mercury.plugin.internal.db.MercuryEventDatabase
import kotlinx.coroutines.Dispatchers
import logging.Logger
import storage.ConfigStore
import timing.TimestampProvider
import tracking.EventMapper
import tracking.EventScheduler
import tracking.MapperDependency

internal class MercuryPluginDependencies(
    config: ConfigMercuryAnalyticsPlugin,
    context: Context
) {
    val eventScheduler = lazy {
        // The endpoint and batch threshold come from config. This is the point where the database
        // and work manager get built.
        EventScheduler(
            endpoint = config.mercuryEndpoint,
            database = database.value,
            workManager = workManager.value,
            eventBatchThreshold = config.eventBatchSize
        )
    }
    val mapper = lazy { EventMapper(context, configStore.value, eventSchedulerFactory.value) }
    /**
     * The connector runs its mapping coroutines on this context.
     */
    val coroutineContext = lazy { Dispatchers.IO }
    val timestampProvider = lazy { TimestampProvider(0) }

    // Shared database instance, created once under the companion's lock.
    val database = lazy {
        // Double-checked locking: the unlocked read skips the lock once the instance is set. The
        // second read inside the lock stops two threads that both saw null from each building a
        // database.
        MercuryEventDatabase.instance ?: synchronized(MercuryEventDatabase) {
            MercuryEventDatabase.instance ?: Room.databaseBuilder(
                context.applicationContext,
                MercuryEventDatabase::class.java,
                "mercury-analytics.db"
            ).enableMultiInstanceInvalidation()
                .build()
                .also { MercuryEventDatabase.instance = it }
        }
    }
    /**
     * Yields null when RemoteWorkManager.getInstance throws IllegalStateException. In that case
     * the scheduler receives a null work manager instead of the plugin failing.
     */
    val workManager = lazy {
        try {
            RemoteWorkManager.getInstance(context)
        } catch (e: IllegalStateException) {
            Logger.e(
                "MercuryPluginDependencies",
                "error using RemoteWorkManager. Please ensure your work manager configuration is setup correctly. ",
                e
            )
            null
        }
    }
    val configStore = lazy { ConfigStore(context) }
    val eventSchedulerFactory = lazy { MapperDependency(0) }
}
