// Stand-in for the Didomi consent SDK (not served by Maven Central): a listener overriding only
// the events it cares about.
package io.didomi.sdk.events

import io.didomi.sdk.functionalinterfaces.DidomiEventListener

open class EventListener : DidomiEventListener {
    override fun consentChanged(event: ConsentChangedEvent) {}
}
