package app.alarm

/**
 * Data class: equality and hashCode cover all five fields.
 */
data class MenuEntry(
  val label: Int,
  val icon: Int,
  val iconFill: Int,
  val route: String,
  val tag: String,
)
