// Stand-in for the Didomi consent SDK (not served by Maven Central): a callback with no argument.
package io.didomi.sdk.functionalinterfaces

fun interface DidomiCallable {
    fun call()
}
