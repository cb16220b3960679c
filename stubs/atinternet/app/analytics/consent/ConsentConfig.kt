// Stand-in for the consent SDK's configuration.
package app.analytics.consent

data class ConsentConfig(val debugEnabled: Boolean = false)
