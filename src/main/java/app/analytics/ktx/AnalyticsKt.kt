/*
 * Creates one shared FirebaseAnalytics instance for the default Firebase app the first time it is
 * needed. It also adds builder-style helpers that fill event parameters or consent settings in a
 * lambda and then pass them to the SDK.
 */
package app.analytics.ktx

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.app

/**
 * Volatile so that a thread which skips the lock still sees the instance written inside it.
 */
@Volatile
var ANALYTICS: FirebaseAnalytics? = null

val LOCK = Any()

/**
 * Returns the default instance of the [FirebaseAnalytics].
 */
val Firebase.analytics: FirebaseAnalytics
    get() {
        // double-checked so the instance is created only once
        if (ANALYTICS == null) {
            synchronized(LOCK) {
                if (ANALYTICS == null) {
                    val app = Firebase.app
                    ANALYTICS = FirebaseAnalytics.getInstance(app.applicationContext)
                }
            }
        }
        return ANALYTICS!!
    }

fun FirebaseAnalytics.logEvent(name: String, block: EventParams.() -> Unit) {
    val params = EventParams()
    params.block()
    logEvent(name, params.getBundle())
}

fun FirebaseAnalytics.setConsent(block: ConsentParams.() -> Unit) {
    val consent = ConsentParams(0)
    consent.block()
    setConsent(consent.asMap())
}
