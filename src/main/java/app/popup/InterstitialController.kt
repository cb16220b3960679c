package app.popup

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.main.MainViewModel
import app.podcast.detail.PodcastDetailViewModel
import app.search.ui.EmptyStateScreen
import app.search.ui.SearchViewModel
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * Shows the date range picker over the activity. The range picked filters the podcast's episodes
 * when a podcast detail view model is given, else the search results (EmptyStateScreen case 10);
 * leaving the picker without a range closes the popup.
 */
fun InterstitialController(
    context: Context,
    mainViewModel: MainViewModel,
    podcastDetailViewModel: PodcastDetailViewModel?,
    searchViewModel: SearchViewModel,
) {
    val picker = MaterialDatePicker.Builder.dateRangePicker().build()
    val onRangePicked = EmptyStateScreen(podcastDetailViewModel, searchViewModel, picker, mainViewModel, 10)
    picker.addOnPositiveButtonClickListener { range -> onRangePicked(range) }
    picker.addOnNegativeButtonClickListener { mainViewModel.hideDialog() }
    picker.addOnCancelListener { mainViewModel.hideDialog() }
    picker.show((context as FragmentActivity).supportFragmentManager, "SelectDateFilterPopup")
}
