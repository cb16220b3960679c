/*
 * Emits one fixed piece of Compose UI per integer, so one callable class can serve wherever a
 * content lambda is expected. The choice depends only on the variant given at construction, so an
 * instance draws the same content on every call. Many variants repeat the same output: nothing, a
 * reachability bar, an uppercased section header, or spacers of a few heights.
 */
package app.dratadex.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import placeholder.placeholder
import reachability.ReachabilityBar
import ui.search.SearchGenericCard
import app.widgets.VerticalSpacer
import app.theme.AppColors
import app.theme.AppTypography
import waze.WazeAppBar

/**
 * Shared composable content for toolbar actions, lazy list items and animated bars.
 * [variant] selects which content is emitted; the scope is not used by any of them.
 */
class ComposableContentLambda(val variant: Int) {

    /**
     * Calls composables and stringResource, so it may only run inside a composition.
     */
    @Composable
    operator fun invoke(scope: Any) {
        // Variants 0, 7, 13, 17, 22 and 27 emit nothing; any value outside 0 to 28, negatives
        // included, reaches else and shows a body text line.
        when (variant) {
            0 -> {}
            // The card gets placeholder(true), null as its second argument, and the same string
            // resource for both text arguments.
            1 -> SearchGenericCard(
                Modifier.placeholder(true),
                null,
                stringResource(2132018263),
                stringResource(2132018263)
            )
            2 -> WazeAppBar()
            // Variants 3 to 6 and 12 all call ReachabilityBar with no arguments, so they look
            // identical.
            3 -> ReachabilityBar()
            4 -> ReachabilityBar()
            5 -> ReachabilityBar()
            6 -> ReachabilityBar()
            7 -> {}
            // Locale.ROOT keeps the uppercasing independent of the device locale; variants 8, 14,
            // 18 and 23 emit this same header.
            8 -> Text(
                stringResource(2132018469).uppercase(Locale.ROOT),
                Modifier.padding(start = 16.dp),
                AppColors.sectionHeader,
                style = AppTypography.sectionHeader
            )
            // Spacer sizes by variant: 16 for 9, 15, 19 and 24; 32 for 10, 16, 20 and 25; 8 for
            // 11, 21 and 26.
            9 -> VerticalSpacer(16, Modifier)
            10 -> VerticalSpacer(32, Modifier)
            11 -> VerticalSpacer(8, Modifier)
            12 -> ReachabilityBar()
            13 -> {}
            14 -> Text(
                stringResource(2132018469).uppercase(Locale.ROOT),
                Modifier.padding(start = 16.dp),
                AppColors.sectionHeader,
                style = AppTypography.sectionHeader
            )
            15 -> VerticalSpacer(16, Modifier)
            16 -> VerticalSpacer(32, Modifier)
            17 -> {}
            18 -> Text(
                stringResource(2132018469).uppercase(Locale.ROOT),
                Modifier.padding(start = 16.dp),
                AppColors.sectionHeader,
                style = AppTypography.sectionHeader
            )
            19 -> VerticalSpacer(16, Modifier)
            20 -> VerticalSpacer(32, Modifier)
            21 -> VerticalSpacer(8, Modifier)
            22 -> {}
            23 -> Text(
                stringResource(2132018469).uppercase(Locale.ROOT),
                Modifier.padding(start = 16.dp),
                AppColors.sectionHeader,
                style = AppTypography.sectionHeader
            )
            24 -> VerticalSpacer(16, Modifier)
            25 -> VerticalSpacer(32, Modifier)
            26 -> VerticalSpacer(8, Modifier)
            27 -> {}
            // Only variant 28 reserves a full-width 40 dp gap.
            28 -> Spacer(Modifier.fillMaxWidth().height(40.dp))
            else -> Text(
                stringResource(2132018233),
                Modifier.wrapContentHeight().fillMaxWidth().padding(horizontal = 16.dp),
                AppColors.bodyText,
                16.sp,
                fontFamily = AppTypography.fontFamily,
                style = AppTypography.body
            )
        }
    }
}
