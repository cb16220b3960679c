// Stand-in for the Didomi consent SDK (not served by Maven Central): the user's consent changed.
package io.didomi.sdk.events

class ConsentChangedEvent
