package app.settings

import actions.ActionItem
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.core.ShareHelper
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.RadioShow

/**
 * The actions of a radio show's sheet: open the show's page (closing the sheet and the full
 * player) and share it as the app's [brand] (nothing is shared while no brand is known).
 */
fun RadioShowActionsLambda(
    navigator: Navigator?,
    radioShow: RadioShow,
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    context: Context,
    brand: State<Brand?>,
): @Composable ColumnScope.() -> Unit = {
    ActionItem(
        label = stringResource(R.string.radioshow_bottom_sheet_action_show),
        icon = R.drawable.ic_program,
        onClick = { mainViewModel.openRadioShow(navigator, radioShow, playerViewModel) },
    )
    ActionItem(
        label = stringResource(R.string.episode_bottom_sheet_action_share),
        icon = R.drawable.ic_share,
        onClick = { brand.value?.let { ShareHelper.shareItem(context, it, radioShow) } },
    )
}
