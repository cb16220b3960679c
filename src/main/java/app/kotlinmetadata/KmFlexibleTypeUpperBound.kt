/*
 * Pairs an upper-bound type with an optional flexibility id.
 */
package app.kotlinmetadata

data class KmFlexibleTypeUpperBound(val type: KmType, val typeFlexibilityId: String?) {
    companion object
}
