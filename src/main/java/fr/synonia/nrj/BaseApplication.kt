package fr.synonia.nrj

import android.app.Application
import android.content.Context
import com.squareup.otto.Bus

/**
 * The legacy generation's application: it keeps the application context and the event bus its
 * screens, services and receivers reach through the companion.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        private var appContext: Context? = null

        val context: Context?
            @JvmName("context") get() = appContext

        @JvmStatic
        fun getContext(): Context? = appContext

        @JvmStatic
        val eventBus: Bus by lazy { Bus() }
    }
}
