package app.main.sheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.player3.BottomSheetChromecastContent
import app.player3.BottomSheetTimerContent
import app.search.ui.SheetContentType
import ui.actionsheet.EpisodeActionBottomSheet
import ui.actionsheet.MixtapeActionBottomSheet
import ui.actionsheet.PodcastActionBottomSheet
import ui.actionsheet.RadioShowActionBottomSheet
import ui.actionsheet.SearchPeriodActionBottomSheet
import ui.actionsheet.SearchSortActionBottomSheet
import ui.actionsheet.WebradioActionBottomSheet

/**
 * The main screen's action sheet for [content]: each kind of content shows its own actions, with
 * [navigator] for those that open a screen; back closes the sheet through [onDismiss].
 */
@Composable
fun ActionBottomSheet(content: SheetContentType, onDismiss: () -> Unit, navigator: Navigator?) {
    BackHandler(enabled = content != SheetContentType.None, onBack = onDismiss)
    when (content) {
        SheetContentType.None -> Spacer(Modifier.height(1.dp))
        is SheetContentType.PodcastActions -> PodcastActionBottomSheet(content.podcast, navigator)
        is SheetContentType.WebRadioActions -> WebradioActionBottomSheet(content.webRadio, navigator)
        // The removal action is offered only for an episode of the listening history.
        is SheetContentType.EpisodeActions ->
            EpisodeActionBottomSheet(content.episode, hideRemoveAction = !content.isHistory, navigator = navigator)
        is SheetContentType.RadioShowActions -> RadioShowActionBottomSheet(content.radioShow, navigator)
        is SheetContentType.MixtapeActions -> MixtapeActionBottomSheet(content.mixtape, navigator)
        SheetContentType.Timer -> BottomSheetTimerContent(Modifier)
        SheetContentType.Chromecast -> BottomSheetChromecastContent(Modifier)
        SheetContentType.SearchSort -> SearchSortActionBottomSheet()
        SheetContentType.SearchPeriod -> SearchPeriodActionBottomSheet()
    }
}
