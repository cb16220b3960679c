package app.wall

import actions.ActionItem
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.core.ShareHelper
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.RadioShowDetail

/**
 * The actions of the sheet opened from a radio show's own page: sharing the show as the app's
 * [brand] (nothing is shared while no brand is known), which closes the sheet.
 */
fun RadioShowDetailActionsLambda(
    radioShowDetail: RadioShowDetail,
    context: Context,
    brand: State<Brand?>,
    mainViewModel: MainViewModel,
): @Composable ColumnScope.() -> Unit = {
    ActionItem(
        label = stringResource(R.string.episode_bottom_sheet_action_share),
        icon = R.drawable.ic_share,
        onClick = {
            mainViewModel.hideBottomSheet()
            brand.value?.let { ShareHelper.shareItem(context, it, radioShowDetail) }
        },
    )
}
