/*
 * Returns transform applied to the item at a given list index.
 */
package app.library

class IndexedItemLambda(private  val transform: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
