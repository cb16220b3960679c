package app.ui.actions

/**
 * A wall cell drawn for one item of type [T]; it is built and shown like any other cell.
 */
abstract class WallCellEntry<T> : DefaultLambda()
