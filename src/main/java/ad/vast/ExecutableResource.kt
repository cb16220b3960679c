/*
 * Groups three required strings: apiFramework, type and reference; equality compares all three.
 */
package ad.vast

data class ExecutableResource(val apiFramework: String, val type: String, val reference: String)
