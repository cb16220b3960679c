package app.history

import androidx.lifecycle.ViewModel

/** The listening history screen's view model, registered with Koin for the history routes. */
class HistoryViewModel : ViewModel()
