/*
 * Holds one menu item's label, two icon values, route and tag.
 */
package app.alarm

data class MenuEntry(
  @JvmField val label: Int,
  @JvmField val icon: Int,
  @JvmField val iconFill: Int,
  val route: String,
  val tag: String,
)
