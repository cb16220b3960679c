/*
 * Draws the full-screen offline view as one column on the screen background: a top bar whose close
 * icon finishes the hosting activity sits above the offline user screen, which takes the remaining
 * space.
 */
package app.video

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.TopNavigationBar
import app.library.OfflineUserScreen
import app.theme.AppColors
import fr.zenrevan.nrj.R

class OfflineScreenContent : app.videoapi.OfflineScreen {
    @Composable
    override fun Content() {
        // The composable must be hosted in an activity, because the cast needs a non-null
        // LocalActivity and the close action below finishes that same activity.
        val activity = LocalActivity.current as Activity
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.screenBackground)
                // Consumes taps without showing an indication
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the top is padded, for the status bar, because the bottom inset is handled by
            // the content below; the two paddings do not overlap.
            TopNavigationBar(
                modifier = Modifier.statusBarsPadding(),
                null,
                leftIcon = R.drawable.ic_close,
                onClick = { activity.finish() },
            )

            // weight(1f) gives this screen all the height the bar leaves, and verticalScroll lets
            // taller content scroll inside it rather than push the bar off screen.
            OfflineUserScreen(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding())
        }
    }
}
