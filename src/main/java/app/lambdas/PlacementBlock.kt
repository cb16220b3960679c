package app.lambdas

import androidx.compose.ui.layout.Placeable

/**
 * Places a child measured [offset] px taller on each side than the space its layout reports
 * (SpacerItemContent kind 11): the child is placed [offset] px up, so it overflows evenly above
 * and below. [kind] is the case number its caller gives.
 */
class PlacementBlock(
    private val offset: Int,
    private val kind: Int,
    private val placeable: Placeable
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.placeRelative(0, -offset) }
    }
}
