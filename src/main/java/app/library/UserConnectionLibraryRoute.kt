/*
 * Fills the screen with the background colour, applies the caller's padding inside it, and places
 * the sign-in prompt from OfflineUserScreen within that area with a further 16dp inset.
 */
@file:JvmName("UserConnectionLibraryRoute")

package app.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.theme.AppColors

/** The library of a signed-out user: the invitation to sign in, inside [paddingValues]. */
@Composable
fun UserConnectionLibraryScreen(
    navigator: Navigator? = null,
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    // background comes before padding, so the colour also covers the padded margin and not just
    // the inner content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .padding(paddingValues)
    ) {
        OfflineUserScreen(navigator, Modifier.fillMaxSize().padding(16.dp))
    }
}
