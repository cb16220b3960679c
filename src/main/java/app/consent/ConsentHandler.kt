package app.consent

import app.core.ConsentChecker
import io.didomi.sdk.Didomi

/**
 * The consent tool's changes handed to the app's listeners as the advertising (Google) consent.
 * The tool is listened to from the first listener on.
 */
class ConsentHandler : ConsentProvider {

    private val listeners = mutableListOf<ConsentListener>()

    override fun addListener(listener: ConsentListener) {
        if (listeners.isEmpty()) Didomi.getInstance().addEventListener(ConsentEventListener(this))
        listeners.add(listener)
    }

    fun onConsentChanged() {
        val consent = ConsentChecker.checkUserConsent(ConsentChecker.GOOGLE_CONSENT_VENDOR)
        listeners.toList().forEach { it.onConsentChanged(consent) }
    }
}
