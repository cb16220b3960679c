package app.cells

import app.ui.actions.DefaultLambda

/** One cell of a wall: every wall cell is a [DefaultLambda]. */
typealias WallCell = DefaultLambda
