/*
 * Pairs the optional search text with the wall items that are displayed.
 */
package app.wall

import app.ui.actions.DefaultLambda

data class WallStaticSearch(
    val search: String?,
    val wall: List<DefaultLambda>,
)
