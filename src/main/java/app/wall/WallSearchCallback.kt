/*
 * Implements a callback whose `kind` chooses its role. Kind 0 returns a WebRadioSearchDisposable
 * for the view model. Any other kind passes its String argument to `search`.
 */
package app.wall

internal class WallSearchCallback(
    private val viewModel: WebRadioViewModel,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            // DisposableEffect body
            0 -> WebRadioSearchDisposable(viewModel)
            else -> {
                viewModel.search(p1 as String)
                Unit
            }
        }
    }
}
