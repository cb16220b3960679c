// Stand-in for the Didomi consent SDK (not served by Maven Central): the consent events.
package io.didomi.sdk.functionalinterfaces

import io.didomi.sdk.events.ConsentChangedEvent

interface DidomiEventListener {
    fun consentChanged(event: ConsentChangedEvent)
}
