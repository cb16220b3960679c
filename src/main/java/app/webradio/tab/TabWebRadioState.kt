package app.webradio.tab

/**
 * What the Webradio tab shows: [Loading], the brand's web radios home ([Content]) or the
 * [Error].
 */
sealed interface TabWebRadioState

object Loading : TabWebRadioState
