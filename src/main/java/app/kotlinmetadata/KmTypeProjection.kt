/*
 * Pairs a variance with a type; STAR has both null.
 */
package app.kotlinmetadata

data class KmTypeProjection(val variance: KmVariance?, val type: KmType?) {

    companion object {
        @JvmField
        val STAR = KmTypeProjection(null, null)
    }
}
