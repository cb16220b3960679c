package app.player3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * The bar shown at the bottom while the device is offline; a tap opens the library, where the
 * downloaded content plays offline. It never grows past [bottomBarHeight], the room the player
 * layout has.
 */
@Composable
fun OfflineStatusBar(navTo: Navigator, bottomBarHeight: MutableState<Dp>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = bottomBarHeight.value)
            .background(AppColors.rowBackground)
            .clickable { navTo.navigateTo(NavRoutes.Library) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringResource(R.string.player_offline_status), color = AppColors.titleColor, style = AppTypography.itemStyle)
        Text(stringResource(R.string.player_offline_downloads), color = AppColors.selectedColor, style = AppTypography.itemStyle)
    }
}
