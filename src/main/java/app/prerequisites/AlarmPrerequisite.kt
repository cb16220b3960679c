package app.prerequisites

import androidx.annotation.StringRes

/**
 * A condition the alarm needs before it can ring: its label, and [key], the system settings
 * action that opens the screen where the user grants it.
 */
class AlarmPrerequisite(
    @StringRes val labelRes: Int,
    val key: String
)
