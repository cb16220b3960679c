package alarmscreen

import app.alarm2.AlarmViewModel

/**
 * Run each time the alarm screen resumes: the user may come back from the system settings, so
 * whether the alarms can ring is checked again.
 */
class AlarmLifecycleLambda(private val viewModel: AlarmViewModel) {
    operator fun invoke() {
        viewModel.checkPrerequisites()
    }
}
