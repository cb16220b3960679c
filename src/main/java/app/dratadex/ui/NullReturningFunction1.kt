/*
 * Ignores its argument and always returns null, shared as one instance.
 */
package app.dratadex.ui

object NullReturningFunction1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
