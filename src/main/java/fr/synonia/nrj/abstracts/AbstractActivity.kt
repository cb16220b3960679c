package fr.synonia.nrj.abstracts

import androidx.appcompat.app.AppCompatActivity
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.analytics.ADBMobileService

/**
 * An activity of the legacy generation: when it asks for them, it gets the app's events while
 * it is started, and its screen is measured while it is in front.
 */
abstract class AbstractActivity : AppCompatActivity() {

    open fun registerBus(): Boolean = false

    open fun registerEventLogger(): Boolean = false

    override fun onStart() {
        super.onStart()
        if (registerBus()) BaseApplication.getEventBus()?.register(this)
    }

    override fun onResume() {
        super.onResume()
        if (registerEventLogger()) ADBMobileService.getmInstance().setScreenName(javaClass.simpleName)
    }

    override fun onStop() {
        if (registerBus()) BaseApplication.getEventBus()?.unregister(this)
        super.onStop()
    }
}
