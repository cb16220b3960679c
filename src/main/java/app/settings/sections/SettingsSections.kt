/*
 * Builds Jetpack Compose rows for a settings screen: a screen that shows only a toolbar, a
 * tappable row with a chevron, a row with a switch, a read-only version row and an account row
 * with a round picture. Most rows put a title and a secondary description in a column and end with
 * a 1dp divider. A trailing chevron or switch is pinned to the end of an enclosing Box, so it
 * overlaps the text column instead of sharing a Row with it. Callers pass titles and callbacks,
 * and the rows keep no state with each other. The only local state is the switch row's checked
 * flag and the brand colour it reads from the Koin-resolved MainViewModel. pictoGender turns an id
 * into the drawable that the account row shows.
 */
package app.settings.sections

import fr.zenrevan.nrjnetwork.model.getColor
import app.core.ButtonState
import app.core.build
import app.main.MainViewModel
import placeholder.clickableIfNonNull
import app.screens.ToolBarScreen
import ui.controls.CustomSwitch
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.defaultBrand
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrjnetwork.R
import org.koin.androidx.compose.koinViewModel

/**
 * Renders only the settings toolbar: the content slot is empty.
 */
@Composable
fun FakeParamSection(innerPadding: PaddingValues) {
    // The trailing content lambda ignores all three of its arguments, so nothing is drawn below
    // the toolbar.
    ToolBarScreen(
        paddingValues = innerPadding,
        title = stringResource(R.string.top_bar_title_settings),
        backgroundColor = AppColors.toolBarColor,
    ) { _, _, _ -> }
}

/**
 * Draws a settings row with a title, an optional description of at most two lines and a chevron.
 * The row is clickable only through clickableIfNonNull, which receives onClick (possibly null)
 * together with a remembered debounce value.
 */
@Composable
fun ParamSection(
    title: String,
    description: String? = null,
    onClick: (() -> Unit)? = null
) {
    // remember keeps one ButtonState instance across recompositions, so the same debounce value is
    // passed to clickableIfNonNull every time.
    val flowDebounce = remember { ButtonState.build() }
    Box(
        Modifier
            .padding(horizontal = Dp(16f))
            .clickableIfNonNull(onClick = onClick, debounce = flowDebounce).fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The column is aligned to CenterStart inside the Box, and the chevron is separately
        // aligned to CenterEnd, so both sit at the same vertical centre.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = title,
                color = AppColors.textPrimary,
                style = AppTypography.title,
            )
            // With a null description, only the title appears between the two 16dp spacers.
            if (description != null) {
                // The 55dp end padding keeps the description text out of the end area where the
                // chevron is drawn over the same Box.
                Text(
                    text = description,
                    modifier = Modifier.padding(end = 55.dp),
                    color = AppColors.textSecondary,
                    maxLines = 2,
                    style = AppTypography.description,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Divider(modifier = Modifier
                .height(1.dp)
                .background(AppColors.divider))
        }
        // The chevron has no content description, so it adds nothing for accessibility services;
        // the row text carries the meaning.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_24px),
            contentDescription = null,
            modifier = Modifier
                .height(16.dp)
                .width(16.dp)
                .align(Alignment.CenterEnd),
            tint = AppColors.iconTint
        )
    }
}

/**
 * Draws a settings row with a title, a description and a switch at the end; the switch colour
 * follows the customer brand.
 */
@Composable
fun ParamSectionEncontinu(
    title: String,
    description: String,
    onChange: ((Boolean) -> Unit)? = null,
    checked: Boolean
) {
    // Until the LiveData emits, observeAsState supplies defaultBrand, so the switch always has a
    // colour on the first frame.
    val brand by koinViewModel<MainViewModel>().customerBrand.observeAsState(
        initial = defaultBrand
    )
    // checked only seeds the state on first composition; after that, isChecked changes only
    // through the switch's own clicks, even if the caller passes a different checked value.
    var isChecked by remember { mutableStateOf(checked) }

    Box(
        modifier = Modifier
            .padding(horizontal = Dp(16f))
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.align(Alignment.CenterStart)) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = title,
                color = AppColors.textPrimary,
                style = AppTypography.title,
            )
            Text(
                text = description,
                modifier = Modifier.padding(end = 55.dp),
                color = AppColors.textSecondary,
                style = AppTypography.description,
            )

            Spacer(modifier = Modifier.height(16.dp))

            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .background(AppColors.divider)
            )
        }
        // On each toggle the new value is first stored locally, so the switch redraws at once, and
        // is then forwarded to onChange if it is set.
        CustomSwitch(
            checked = isChecked,
            modifier = Modifier.align(Alignment.CenterEnd),
            color = brand.primaryColor.getColor(),
            onClick = {
                isChecked = it
                onChange?.invoke(it)
            }
        )
    }
}

/**
 * Draws a non-clickable row with a title and a description over a divider, with no trailing icon.
 */
@Composable
fun ParamVersionSection(title: String, description: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(horizontal = Dp(16f), vertical = Dp(15f))
    ) {
        Text(
            text = title,
            color = AppColors.textPrimary,
            style = AppTypography.title,
        )
        Text(
            text = description,
            color = AppColors.textSecondary,
            style = AppTypography.description,
        )
        // The 15dp vertical padding plus this 16dp spacer put 31dp between the description and the
        // divider.
        Spacer(modifier = Modifier.height(16.dp))
        Divider(
            Modifier
                .height(1.dp)
                .background(AppColors.divider)
        )
    }
}


/**
 * Draws the account row: a 40dp circular picture chosen by pictoGender, a title that depends on
 * status, an optional two-line description and a chevron.
 */
@Composable
fun SettingsAccountSection(
    title: String,
    status: Int?,
    idGender: Int?,
    description: String? = null,
    onClick: (() -> Unit)? = null
) {
    // Unlike ParamSection, no debounce value is passed to clickableIfNonNull here.
    Box(
        Modifier
            .padding(horizontal = Dp(16f))
            .clickableIfNonNull(onClick = onClick)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The Row's 16dp vertical padding sets the row height around the 40dp picture and the
        // text.
        Row(
            modifier = Modifier
                .padding(vertical = Dp(16f))
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // clip(CircleShape) comes before the 40dp width and height, so the picture is cut to a
            // circle within that square.
            Image(
                painter = painterResource(id = pictoGender(idGender)),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clip(CircleShape)
                    .width(40.dp)
                    .height(40.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column(
                modifier = Modifier.wrapContentHeight().align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Any status other than 100, including null, shows the caller's title.
                Text(
                    // A status of 100 means the user is not connected
                    text = when (status) {
                        100 -> stringResource(R.string.settings_not_connect)
                        else -> title
                    },
                    color = AppColors.textPrimary,
                    style = AppTypography.title,
                )
                if (description != null) {
                    Text(
                        text = description,
                        modifier = Modifier.padding(end = 55.dp),
                        color = AppColors.textSecondary,
                        maxLines = 2,
                        style = AppTypography.description,
                    )
                }
            }
        }
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_24px),
            contentDescription = null,
            modifier = Modifier
                .height(16.dp)
                .width(16.dp)
                .align(Alignment.CenterEnd),
            tint = AppColors.iconTint
        )
        // The divider lives in its own column aligned to BottomCenter, so it stays at the bottom
        // edge of the Box whatever the Row's height.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .background(AppColors.divider)
            )
        }
    }
}

/**
 * Maps a gender id to a drawable resource; for example, pictoGender(1) returns ic_male_client,
 * while pictoGender(3) or pictoGender(null) fall to the else branch.
 */
fun pictoGender(idGender: Int?): Int = when (idGender) {
    // Id 1 selects the male client picture.
    1 -> R.drawable.ic_male_client
    // Id 2 selects the girl picture; every other id, and null, gets ic_profile_client.
    2 -> R.drawable.ic_girl
    else -> R.drawable.ic_profile_client
}
