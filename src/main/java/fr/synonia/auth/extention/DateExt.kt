package fr.synonia.auth.extention

import java.util.Calendar
import java.util.Date

internal fun Date.is15yearOld(): Boolean {
    // Cast the birth date to a calendar
    val today = Calendar.getInstance()
    // Both calendars use the default time zone, so the age is counted from local dates.
    val dob = Calendar.getInstance()
    dob.time = this
    // Get age based on years
    var age = today[Calendar.YEAR] - dob[Calendar.YEAR]
    // Subtract one year if this year's birthday has not been reached yet
    if ((dob[Calendar.MONTH] > today[Calendar.MONTH]) || (dob[Calendar.MONTH] == today[Calendar.MONTH] && dob[Calendar.DAY_OF_MONTH] > today[Calendar.DAY_OF_MONTH])) {
        // Example: a 15-year gap with the birthday tomorrow gives 14, so the result is false.
        age--
    }
    // If age is under than 15, return false
    return age >= 15
}
