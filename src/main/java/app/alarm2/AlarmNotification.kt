/*
 * Asks the user to allow notifications, shown only on Android 13 (API 33, TIRAMISU) and newer,
 * where posting notifications needs the runtime POST_NOTIFICATIONS permission. The screen is a
 * top-aligned column: an image, a title, a body text with the app name filled in, and a button.
 * The button uses an accompanist permission state to open the system permission dialog. The
 * AlarmViewModel taken from Koin is used here only as a key for remembering the click handler.
 */
package app.alarm2

import app.R
import app.buttons.PrimaryButton
import app.theme.AppColors
import app.theme.AppTypography

import android.os.Build

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import org.koin.androidx.compose.koinViewModel

/**
 * The accompanist permissions API is marked experimental, so using rememberPermissionState
 * requires this opt-in.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AlarmNotificationScreen() {
    // Below API 33 notifications need no runtime permission, so this branch is the only one that
    // draws anything.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val viewmodel = koinViewModel<AlarmViewModel>()
        // The remembered state survives recomposition, and it recomposes the screen when the
        // user's answer changes the status.
        val notificationsPermissionState =
            rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)

        // imePadding reduces the box by the keyboard inset, so the content is not drawn under an
        // open keyboard.
        Box(
            modifier = Modifier
                .imePadding()
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 32.dp, vertical = 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // A null contentDescription marks the image as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(id = R.drawable.ic_empty_alarm_state),
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.allow_notification_title),
                    color = AppColors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTypography.headline
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The body string is a format string; the app name is passed as its argument.
                Text(
                    text = stringResource(
                        id = R.string.allow_notification_text,
                        stringResource(id = R.string.app_name)
                    ),
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = AppTypography.body
                )
                Spacer(modifier = Modifier.height(24.dp))
                PrimaryButton(
                    label = stringResource(id = R.string.allow_notification_button),
                    onClick = remember(viewmodel, notificationsPermissionState) {
                        {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || notificationsPermissionState.status.isGranted) {

                            } else {
                                // In accompanist, Denied covers both a permission that was never
                                // requested and one that was refused. launchPermissionRequest
                                // shows the system dialog, and the state updates with the result.
                                when (notificationsPermissionState.status) {
                                    is PermissionStatus.Denied -> {
                                        notificationsPermissionState.launchPermissionRequest()
                                    }

                                    else -> {}
                                }
                            }

                        }
                    }
                )
            }
        }
    } else {

    }
}
