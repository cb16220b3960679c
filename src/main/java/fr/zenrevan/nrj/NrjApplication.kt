package fr.zenrevan.nrj

import fr.synonia.nrj.BaseApplication
import androidx.work.Configuration
import app.di.getNrjModules
import app.di2.AppModules
import app.startup2.CarConnectionInitializer
import app.startup2.NetworkCallbackUnregisterer
import app.startup2.NetworkStateInitializer
import app.startup2.ObserverRemover
import app.auto.AutoSessionManager
import com.google.firebase.FirebaseApp
import fr.synonia.auth.api.DalnoNo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.NetworkStateManager
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level
import player.events.ActivityTracker

/**
 * The app's process start: Koin with the app's modules, the account library, the app-scope
 * initializers and the activity tracker. WorkManager (the downloads' workers) starts on its first
 * use with this configuration, as the manifest has no start-up provider for it. It stands as the
 * legacy generation's BaseApplication, whose application context the push service
 * (fr.synonia.nrj.push.NRJFirebaseMessagingService) shows its notifications with.
 */
class NrjApplication : BaseApplication(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    private val appScope: CoroutineScope = MainScope()

    private val carConnection: Lazy<AutoSessionManager> = inject()

    private val networkState: Lazy<NetworkStateManager> = inject()

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@NrjApplication)
            androidLogger(Level.ERROR)
            modules(getNrjModules(), AppModules.relatiaModule)
        }
        DalnoNo.setup(
            this,
            resources.getInteger(R.integer.account_site_id),
            getString(R.string.account_support_origin),
            getString(R.string.account_opportunity_origin)
        )
        registerActivityLifecycleCallbacks(ActivityTracker())
        launchSuspend(NetworkStateInitializer(networkState, null))
        launchSuspend(CarConnectionInitializer(carConnection, null))
    }

    override fun onTerminate() {
        // Started undispatched, the clean-ups run here, before the scope is cancelled below.
        launchSuspend(NetworkCallbackUnregisterer(networkState, null), CoroutineStart.UNDISPATCHED)
        launchSuspend(ObserverRemover(carConnection, null), CoroutineStart.UNDISPATCHED)
        appScope.cancel()
        stopKoin()
        super.onTerminate()
    }

    @Suppress("UNCHECKED_CAST")
    private fun launchSuspend(block: Any, start: CoroutineStart = CoroutineStart.DEFAULT) {
        appScope.launch(start = start, block = block as suspend CoroutineScope.() -> Unit)
    }
}
