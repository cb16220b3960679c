/*
 * Entering tells the machine's quality monitor about a quality change. Leaving publishes exactly
 * one of two quality events through the dispatcher.
 */
package app.player.state

import app.player.analytics.AnalyticsEvent

internal class QualityState(name: String?) : PlayerState(name) {
  override fun onEnterState(machine: PlayerStateMachine, enterPayload: Void?) {
    machine.qualityMonitor.onQualityChange()
  }

  override fun onExitState(
    machine: PlayerStateMachine,
    timestamp: Long,
    duration: Long,
    destinationPlayerState: PlaybackState
  ) {
    // When quality change events are enabled, a QualityTransitionEvent is sent. Otherwise a
    // threshold-exceeded QualityThresholdEvent is sent in its place.
    if (machine.qualityMonitor.isQualityChangeEventEnabled) {
      machine.eventDispatcher.notify(QualityTransitionEvent(machine))
    } else {
      machine.eventDispatcher.notify(
        QualityThresholdEvent(
          machine,
          AnalyticsEvent.ANALYTICS_QUALITY_CHANGE_THRESHOLD_EXCEEDED.value
        )
      )
    }
  }
}
