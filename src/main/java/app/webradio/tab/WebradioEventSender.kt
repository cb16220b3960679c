/*
 * Records a web radio screen view through the view model's tracking use case.
 */
package app.webradio.tab

import app.subscription.ScreenType
import app.subscription.TrackingEvent

internal suspend fun WebradioEventSender(viewModel: WebRadioViewModel) {
    viewModel.trackEventUseCase.execute(TrackingEvent.Screen(ScreenType.WEBRADIO))
}
