/*
 * Renders one fixed row of a lazy list, picked by an integer section, using a single MutableState
 * whose expected type depends on that section. Section 0 reads a Boolean to size a top gap.
 * Section 1 and the fallback branch set the state to true when their button is clicked. Sections 2
 * to 4 read a nullable list and show an uppercase header only when it has items. The caller must
 * pass the matching type for each section, because a wrong type, or null in section 0, makes the
 * cast throw.
 */
package app.titles

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.buttons.SecondaryButton
import app.widgets.VerticalSpacer
import placeholder.DeviceUtils.getStatusBarHeight
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.AppTypography
import java.util.Locale

/**
 * Content of the fixed items of the explorer list; [section] picks the item and
 * [state] is the value that item reads or updates.
 */
@Composable
fun LazyItemScope.TabExplorerItemContent(section: Int, state: MutableState<Any?>) {
    when (section) {
        0 -> {
            Spacer(Modifier.height(
                if (state.value as Boolean) {
                    16.dp
                } else {
                    16.dp + getStatusBarHeight()
                }
            ))
        }
        1 -> {
            VerticalSpacer(8, Modifier)
            // The Box fills the width, so the button's own Center alignment centers it
            // horizontally regardless of the Box's TopStart default.
            Box(Modifier.fillMaxWidth().wrapContentHeight(), Alignment.TopStart) {
                SecondaryButton(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(2132018285),
                    onClick = remember {
                        { state.value = true }
                    }
                )
            }
            // The bottom gap is 16 dp plus AppDimens.bottomPadding.
            Spacer(Modifier.height(16.dp + AppDimens.bottomPadding))
        }
        2 -> {
            // A null list and an empty list both hide the header.
            if (!(state.value as List<*>?).isNullOrEmpty()) {
                Text(
                    text = stringResource(2132018338).uppercase(Locale.ROOT),
                    modifier = Modifier.padding(start = 16.dp),
                    color = AppColors.sectionTitle,
                    style = AppTypography.sectionTitle
                )
            }
        }
        3 -> {
            if (!(state.value as List<*>?).isNullOrEmpty()) {
                Text(
                    text = stringResource(2132017264).uppercase(Locale.ROOT),
                    modifier = Modifier.padding(start = 16.dp),
                    color = AppColors.sectionTitle,
                    style = AppTypography.sectionTitle
                )
            }
        }
        // Section 4 uses the same string resource as section 2.
        4 -> {
            if (!(state.value as List<*>?).isNullOrEmpty()) {
                Text(
                    text = stringResource(2132018338).uppercase(Locale.ROOT),
                    modifier = Modifier.padding(start = 16.dp),
                    color = AppColors.sectionTitle,
                    style = AppTypography.sectionTitle
                )
            }
        }
        else -> {
            // Any section outside 0 to 4, including negative values, lands here; fillMaxWidth
            // followed by wrapContentWidth centers the button at its own width.
            SecondaryButton(
                modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
                text = stringResource(2132018280),
                onClick = remember {
                    { state.value = true }
                }
            )
        }
    }
}
