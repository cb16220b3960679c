package app.alarm2

import app.alarm.Navigator
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * A web radio card of the alarm's radio list: picks [radio] as the radio the alarm plays and goes
 * back to the alarm. Cases 0, 1 and 2 are the card's play button, long press and touch; all pick.
 */
class WebRadioActionLambda(
    private val viewModel: AlarmViewModel,
    private val radio: WebRadio,
    private val navigator: Navigator,
    private val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.setRadioToPlay(radio)
        navigator.back()
    }
}
