/*
 * A one-argument function whose kind picks its job: kind 0 takes a DisposableEffectScope and
 * returns a SearchDisposable for the view model. Any other kind sends its String argument to
 * viewModel.search and returns Unit.
 */
package app.alarm2

import androidx.compose.runtime.DisposableEffectScope

class SearchFieldLambda(
    val viewModel: WebRadioViewModel,
    val kind: Int,
): Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        return when (this.kind) {
            0 -> {
                // Receiver of the DisposableEffect block
                p1 as DisposableEffectScope
                SearchDisposable(viewModel)
            }
            else -> {
                viewModel.search(p1 as String)
                Unit
            }
        }
    }


}
