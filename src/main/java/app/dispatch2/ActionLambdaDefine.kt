package app.dispatch2

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.ui.actions.Action
import app.ui.actions.DefineAction
import app.ui.actions.ViewSource
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand

/**
 * A wall cell's button: when invoked, hides the keyboard and runs [action] from [originalAction] on
 * [handler], sending the tap with [analyticsPlayer].
 */
fun ActionLambda(
    action: Action,
    originalAction: Any?,
    handler: InteractionHandler,
    analyticsPlayer: Brand?,
    keyboardController: SoftwareKeyboardController?,
): () -> Unit = {
    DefineAction(
        action = action,
        sendAnalytics = true,
        originalAction = originalAction,
        analyticsPlayer = analyticsPlayer,
        analyticsViewSource = ViewSource.WALL,
        analyticsIndex = null,
    ).runOn(handler, keyboardController)
}
