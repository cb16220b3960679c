/*
 * Function object that ignores its argument and always returns null.
 */
package app.library

object NullFunction1: (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {

        return null
    }
}
