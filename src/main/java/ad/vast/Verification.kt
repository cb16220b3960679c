/*
 * Immutable record of one verification vendor with its resources, tracking events and parameters.
 */
package ad.vast

data class Verification(
    val vendor: String,
    val javaScriptResources: List<JavaScriptResource>,
    val executableResources: List<ExecutableResource>,
    val trackingEvents: List<TrackingEvent>,
    val verificationParameters: List<String>
)
