// Stand-in for the consent SDK: keeps the consent level the app sets for every purpose.
package app.analytics.sdk

import android.content.Context
import app.analytics.consent.ConsentConfig
import app.analytics.consent.ConsentLevel

class AtInternetSdk private constructor(val config: ConsentConfig) {

    @Volatile
    var level: ConsentLevel = ConsentLevel.OPT_IN
        private set

    fun setAll(level: ConsentLevel) {
        this.level = level
    }

    companion object {
        @Volatile
        private var instance: AtInternetSdk? = null

        fun init(context: Context, config: ConsentConfig): AtInternetSdk =
            AtInternetSdk(config).also { instance = it }

        fun getInstance(): AtInternetSdk = checkNotNull(instance) { "AtInternetSdk.init was not called" }
    }
}
