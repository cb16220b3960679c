/*
 * Builds the body of a cast picker bottom sheet. It takes three view models from Koin, refreshes
 * the cast session, and observes the route list, the selected device id and the timer duration as
 * Compose state, so the sheet recomposes whenever any of them emits. Each route is drawn through
 * BottomSheetChromecastListItem. The route's icon, selected flag and click action depend on
 * whether it resolves to a CastDevice and whether its id matches the selected one. The list item
 * only lays out the row, while every session change goes through CastViewModel.
 */
package app.player3

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import com.google.android.gms.cast.CastDevice
import app.cast2.CastViewModel
import app.main.MainViewModel
import app.timer.TimerViewModel
import app.theme.AppColors
import app.theme.AppTypography
import org.koin.androidx.compose.koinViewModel
import fr.zenrevan.nrj.R

@Composable
fun BottomSheetChromecastContent(modifier: Modifier) {
    val player3ViewModel: CastViewModel = koinViewModel()
    val timerViewModel: TimerViewModel = koinViewModel()
    val mainViewModel: MainViewModel = koinViewModel()
    // This call sits in the composable body, so it runs on every recomposition of the sheet, not
    // just once.
    player3ViewModel.setCastSession()
    // The empty initial list means nothing is drawn until the LiveData emits, instead of the code
    // having to handle null.
    val routeList = player3ViewModel.castRouteList.observeAsState(initial = emptyList()).value
    // With no initial value this is null until the first emission, and a null id matches no route,
    // so no row shows as selected.
    val selectedDeviceId = player3ViewModel.selectedDevice.observeAsState().value
    // Only whether this is non-null matters; it is passed as isTimerOn when a cast device is
    // picked.
    val timer = timerViewModel.timerDuration.observeAsState(null).value
    Box(modifier = Modifier
        .then(modifier)
        .fillMaxWidth()
        .padding(8.dp),contentAlignment = Alignment.TopStart, ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The header is uppercased with the current locale, so case rules follow the device
            // language.
            Text(stringResource(R.string.cast_header_ios).toUpperCase(Locale.current), modifier = Modifier
                .align(Alignment.Start)
                .padding(16.dp), style = AppTypography.headerStyle, color = AppColors.titleColor)
            // When casting is unavailable, only the header is shown, even if routes were observed.
            if (player3ViewModel.isCastingAvailable) {
                routeList.forEach {
                    // A null device sends the route to the local branch, which picks a Bluetooth
                    // or smartphone icon; a non-null device uses the cast icon and
                    // onCastDeviceSelected.
                    val device: CastDevice? = player3ViewModel.getCastDevice(it)
                    val name = it.name
                    if (device == null) {
                        // Tapping the route that is already selected ends the session rather than
                        // selecting it again.
                        if (selectedDeviceId == it.id) {
                            val icon = if (it.isBluetooth) R.drawable.ico_bluetooth_native_active else R.drawable.ico_smartphone
                            BottomSheetChromecastListItem(
                                icon = icon,
                                title = name,
                                isSelectedDevice = true,
                                onItemClick = { _ -> player3ViewModel.endSession() })
                        } else {
                            // Unselected Bluetooth routes use the inactive Bluetooth icon, while
                            // selected ones switch to its active variant.
                            val icon = if (it.isBluetooth) R.drawable.ico_bluetooth_native else R.drawable.ico_smartphone
                            BottomSheetChromecastListItem(
                                icon = icon,
                                title = name,
                                isSelectedDevice = false,
                                onItemClick = { _ -> player3ViewModel.selectRoute(it) })
                        }
                    } else {
                        // ChromeCast device
                        BottomSheetChromecastListItem(
                            icon = R.drawable.ic_cast_inactive,
                            title = name,
                            isSelectedDevice = selectedDeviceId == it.id,
                            onItemClick = { _ ->
                                player3ViewModel.onCastDeviceSelected(
                                    route = it,
                                    isTimerOn = timer != null,
                                    mainViewModel = mainViewModel)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one 44dp route row. The whole row is clickable and passes the title to onItemClick, which
 * the callers above ignore.
 */
@Composable
fun BottomSheetChromecastListItem(
    @DrawableRes icon: Int,
    title: String,
    onItemClick: (String) -> Unit,
    isSelectedDevice: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onItemClick(title) })
            .height(44.dp)
            .background(AppColors.rowBackground)
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selected rows use the selected colour and add a trailing close icon, while unselected
        // rows have no trailing icon.
        if (isSelectedDevice) {
            Row(verticalAlignment = Alignment.Top) {
                // The swap to the active cast icon compares resource ids, so only rows given
                // ic_cast_inactive are swapped; any other icon is shown as passed.
                if (icon == R.drawable.ic_cast_inactive) {
                    Icon(painterResource(R.drawable.ic_cast_active),
                        contentDescription = null,
                        tint = AppColors.selectedColor)
                } else {
                    Icon(painterResource(icon),
                        contentDescription = null,
                        tint = AppColors.selectedColor)
                }
                Spacer(modifier = Modifier.width(8.dp))
                Text(title, color = AppColors.selectedColor, style = AppTypography.itemStyle)
            }
            // The end padding keeps the close icon off the row edge, since the row itself pads
            // only the start.
            Icon(painter = painterResource(R.drawable.ic_player_close_cast), contentDescription = null, modifier = Modifier.padding(end = 16.dp), tint = AppColors.selectedColor)
        } else {
            Row(verticalAlignment = Alignment.Top) {
                Icon(painterResource(icon), contentDescription = null, tint = AppColors.unselectedColor)
                Spacer(modifier = Modifier.width(8.dp))
                Text(title, color = AppColors.unselectedColor, style = AppTypography.itemStyle)
            }
        }
    }
}
