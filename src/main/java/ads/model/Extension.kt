/*
 * Wraps one string of extension content in a value type.
 */
package ads.model

data class Extension(val content: String)
