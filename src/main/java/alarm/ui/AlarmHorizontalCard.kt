/*
 * Renders one fixed-height card row with an optional square image, a title and a subtitle, and a
 * brand-tinted switch at the end. The switch colour comes from the shared MainViewModel's brand
 * LiveData, and BrandDefaults.initialBrand is used until the first value arrives. Row clicks and
 * switch toggles go only to the caller's optional callbacks. The card keeps no checked state of
 * its own, so the caller must pass the new value back through checked for the switch to move.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package alarm.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.components.ManagedAsyncImage
import placeholder.clickableIfNonNull
import ui.controls.CustomSwitch
import app.core.ButtonState
import app.core.build
import app.main.MainViewModel
import org.koin.androidx.compose.koinViewModel
import androidx.compose.material.LocalRippleConfiguration
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.BrandDefaults
import app.core.ButtonLocals
import fr.zenrevan.nrjnetwork.model.getColor

@Composable
fun AlarmHorizontalCard(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    title: String = "00:00",
    subtitle: String = "description",
    checked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // remember keeps one ButtonState across recompositions, so the state handed to
    // clickableIfNonNull persists between clicks instead of being rebuilt on every recomposition.
    val clickDebounce = remember { ButtonState.build() }
    val mainViewModel: MainViewModel = koinViewModel()
    // observeAsState subscribes only while this composable is in composition, and the initial
    // value keeps customerBrand non-null before the LiveData emits.
    val customerBrand by mainViewModel.customerBrand.observeAsState(initial = BrandDefaults.initialBrand)
    // Every clickable inside the row uses the shared ripple configuration.
    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.providedValue) {
        // Modifier order matters here. Because padding comes before background, the 4.dp margin
        // stays outside the card colour. Because height comes after padding, the content area is
        // 80.dp and the whole row is 88.dp tall.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(4.dp)
                .background(AppColors.cardBackground)
                .height(80.dp)
                .clickableIfNonNull(onClick = onClick, debounce = clickDebounce),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Square image, shown only when a URL is given
            if (!imageUrl.isNullOrEmpty()) {
                // At 0.dp, the start and end padding add no space beside the image.
                val imagePadding = 0.dp
                // Matches the row's 80.dp inner height, so the image fills the card vertically.
                val brandLogoHeight = 80
                // Loading and failed loads show the same drawable, and FillBounds stretches the
                // bitmap into the square without keeping its aspect ratio.
                ManagedAsyncImage(
                    modifier = Modifier
                        .padding(start = imagePadding, top = 0.dp, end = imagePadding, bottom = 0.dp)
                        .size(brandLogoHeight.dp)
                        .aspectRatio(1f), // ensures perfect square
                    model = imageUrl,
                    contentDescription = title,
                    contentScale = ContentScale.FillBounds,
                    placeholder = painterResource(id = 2131231434),
                    error = painterResource(id = 2131231434)
                )
            }

            // Texts
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The parent Column's weight(1f) gives the texts the width left over by the image
                // and the switch. maxLines = 1 keeps long text from overflowing the fixed 80.dp
                // height.
                Text(
                    text = title,
                    style = AppTypography.cardTitle,
                    color = AppColors.primaryText,
                    maxLines = 1
                )
                Text(
                    text = subtitle,
                    style = AppTypography.cardSubtitle,
                    color = AppColors.secondaryText,
                    maxLines = 1
                )
            }

            // The tint is recomputed whenever a new brand is observed, so the switch colour
            // follows the brand.
            val tint = customerBrand.primaryColor.getColor()
            // The switch only displays the checked value it is given. The Boolean it reports is
            // forwarded to onCheckedChange, and a tap does nothing when no callback is set.
            CustomSwitch(
                checked = checked,
                color = tint,
                onClick = { onCheckedChange?.invoke(it) }
            )
            // Keeps the switch 16.dp away from the card's end edge.
            Spacer(Modifier.width(16.dp))
        }
    }
}
