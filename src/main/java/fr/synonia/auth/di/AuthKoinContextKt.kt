package fr.synonia.auth.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication

/**
 * Creates the library's own Koin application and keeps it in [AuthKoinContext]
 */
internal fun registerKoinApp(appContext: Context) {
    // A separate koinApplication keeps the library's modules apart from any Koin app the host
    // uses.
    AuthKoinContext.koinApp = koinApplication {
        androidContext(appContext)
        modules(authModules)
    }
}

@SuppressWarnings("unused")
internal fun closeKoinApp() {
    // Closed before being cleared, so later getKoin calls throw instead of reaching a closed app.
    AuthKoinContext.koinApp?.close()
    AuthKoinContext.koinApp = null
}
