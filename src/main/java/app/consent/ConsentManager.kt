package app.consent

import android.content.Context
import app.core.ConsentChecker
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Firebase Analytics follows the consent the user gave to Google Analytics: collection and
 * analytics storage are on only when that vendor is consented.
 */
class ConsentManager : KoinComponent {

    private val context: Context by inject()

    fun checkConsentForFirebase() {
        val granted = ConsentChecker.checkUserConsent(ConsentChecker.GOOGLE_ANALYTICS_CONSENT_VENDOR)
        val status = if (granted) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
        val analytics = FirebaseAnalytics.getInstance(context)
        analytics.setConsent(mapOf(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to status))
        analytics.setAnalyticsCollectionEnabled(granted)
    }
}
