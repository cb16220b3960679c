package app.consent

import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener

/**
 * The consent tool's listener: each consent change goes to [handler].
 */
class ConsentEventListener(private val handler: ConsentHandler) : EventListener() {

    override fun consentChanged(event: ConsentChangedEvent) {
        handler.onConsentChanged()
    }
}
