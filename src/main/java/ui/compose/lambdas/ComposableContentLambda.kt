/*
 * Supplies a context menu's content as a composable lambda. When Compose does not skip the group,
 * it wraps the given content in a remembered MenuContentLambda and renders it through
 * ExpandedPlayerRestarter.ContextMenuColumn with the stored state and modifier.
 */
package ui.compose.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import menu.MenuContentLambda

class ComposableContentLambda(
    val state: ContextMenuState,
    val modifier: Modifier,
    val content: Function1<*, *>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips the group when the changed flags show nothing to recompose.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // rememberComposableLambda keeps this wrapper across recompositions under a fixed key,
            // so the column receives a stable content lambda.
            val menuContent = rememberComposableLambda(1156688164, true, MenuContentLambda(1, content, state), composer, 54)
            ExpandedPlayerRestarter.ContextMenuColumn(
                state,
                modifier,
                menuContent,
                composer,
                384,
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
