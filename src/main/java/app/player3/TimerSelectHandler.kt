/*
 * This handler of type (String) -> Unit selects a timer duration on TimerViewModel from an option
 * index fixed at construction. It then sends an event carrying the minutes as text. The String
 * argument is ignored.
 */
package app.player3

import app.core.TimerDuration
import app.timer.TimerViewModel

class TimerSelectHandler(private val timerController: TimerViewModel, private val timerOption: Int) :
    (String) -> Unit {
    override fun invoke(it: String) {
          // Indices 0 to 4 map to 5, 10, 15, 30 and 45 minutes. Any other value, including
          // negatives, falls to one hour. For example, option 3 selects ThirtyMinutes and sends
          // "30".
          when (timerOption) {
              0 -> {
                  // Each branch selects the duration before sending its event.
                  timerController.selectTimer(TimerDuration.FiveMinutes)
                  timerController.sendEventTimer("5")
              }

              1 -> {
                  timerController.selectTimer(TimerDuration.TenMinutes)
                  timerController.sendEventTimer("10")
              }

              2 -> {
                  timerController.selectTimer(TimerDuration.FifteenMinutes)
                  timerController.sendEventTimer("15")
              }

              3 -> {
                  timerController.selectTimer(TimerDuration.ThirtyMinutes)
                  timerController.sendEventTimer("30")
              }

              4 -> {
                  timerController.selectTimer(TimerDuration.FortyFiveMinutes)
                  timerController.sendEventTimer("45")
              }

              else -> {
                  timerController.selectTimer(TimerDuration.OneHour)
                  timerController.sendEventTimer("60")
              }
          }
    }
}
