// Stand-in for the consent SDK's levels.
package app.analytics.consent

enum class ConsentLevel { OPT_IN, ESSENTIAL, OPT_OUT }
