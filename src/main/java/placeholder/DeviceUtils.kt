package placeholder

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp

/** Screen facts the layouts adapt to. */
object DeviceUtils {
    /** A tablet is a screen whose smallest width is at least 600dp. */
    @Composable
    fun isTablet(): Boolean = LocalConfiguration.current.smallestScreenWidthDp >= 600

    /** Height of the status bar drawn over the app. */
    @Composable
    fun getStatusBarHeight(): Dp = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
}

@Composable
fun isTablet(): Boolean = DeviceUtils.isTablet()
