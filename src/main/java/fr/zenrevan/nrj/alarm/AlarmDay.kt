package fr.zenrevan.nrj.alarm

import androidx.annotation.StringRes
import fr.zenrevan.nrj.R
import java.util.Calendar

/**
 * A day of the week an alarm repeats on, in week order from Monday.
 */
enum class AlarmDay(@StringRes val shortDescResId: Int, val calendarDay: Int) {
    MONDAY(R.string.alarm_day_monday_short, Calendar.MONDAY),
    TUESDAY(R.string.alarm_day_tuesday_short, Calendar.TUESDAY),
    WEDNESDAY(R.string.alarm_day_wednesday_short, Calendar.WEDNESDAY),
    THURSDAY(R.string.alarm_day_thursday_short, Calendar.THURSDAY),
    FRIDAY(R.string.alarm_day_friday_short, Calendar.FRIDAY),
    SATURDAY(R.string.alarm_day_saturday_short, Calendar.SATURDAY),
    SUNDAY(R.string.alarm_day_sunday_short, Calendar.SUNDAY)
}
