package app.invalidation

import app.ui.actions.DefineAction
import app.ui.actions.WallInteraction
import app.ui.actions.invoke
import app.wall.render.InteractionHandler

/** A wall cell's tap: runs [action] on [handler] when invoked. */
fun BoundAction(action: DefineAction, handler: InteractionHandler): () -> Unit = {
    handler(WallInteraction.Action(action))
}
