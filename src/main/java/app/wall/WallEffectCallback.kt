/*
 * Kind 0 returns a SearchDisposable; any other kind casts the value to String, passes it to search
 * and returns Unit.
 */
package app.wall

class WallEffectCallback(
    private val viewModel: WallViewModel,
    private val kind: Int,
) : (Any) -> Any {
    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> SearchDisposable(viewModel)
            else -> {
                viewModel.search(value as String)
                Unit
            }
        }
    }
}
