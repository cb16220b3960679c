/*
 * Lays out one column: a centred logo, a title and an intro text. Three faded bullet images
 * follow, each above a line of text. A centred primary button ends the column, and its click runs
 * a SwitchAction built from the hosting activity and the navigator.
 */
package app.library

import app.screens.SwitchAction
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.buttons.PrimaryButton
import fr.zenrevan.nrj.R
import app.alarm.Navigator
import app.widgets.VerticalSpacer
import app.theme.AppColors
import app.theme.AppTypography
import androidx.activity.compose.LocalActivity
import androidx.compose.material3.Text

/**
 * A caller's own modifier replaces the fill-max-size default instead of adding to it.
 */
@Composable
fun OfflineUserScreen(
    navigator: Navigator? = null,
    modifier: Modifier = Modifier.fillMaxSize()
) {
    // The cast needs an activity host; if LocalActivity provides null, composition fails here.
    val context = LocalActivity.current as Activity

    // Children align to the start, so each image centres itself, while each text fills the width
    // and centres its own lines.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painterResource(R.drawable.app_logo),
            stringResource(R.string.notice_banner_cd),
            Modifier.align(Alignment.CenterHorizontally)
        )

        VerticalSpacer(22, Modifier)

        // The explicit size, family and line height take precedence over the matching fields of
        // titleStyle.
        Text(
            text = stringResource(R.string.mpt_need_connexion_20),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.textPrimary,
            fontSize = 20.sp,
            fontFamily = AppTypography.fontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            style = AppTypography.titleStyle
        )

        VerticalSpacer(16, Modifier)

        Text(
            text = stringResource(R.string.mpt_need_connexion_24),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTypography.bodyStyle
        )

        // Each bullet image has an empty description and is drawn at 20 percent opacity.
        Image(
            painter = painterResource(id = R.drawable.mpt_signup_bullets),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            alpha = 0.2f
        )

        Text(
            text = stringResource(R.string.mpt_need_connexion_21),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTypography.bodyStyle
        )

        Image(
            painter = painterResource(id = R.drawable.mpt_signup_bullets),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            alpha = 0.2f
        )
        Text(
            text = stringResource(R.string.mpt_need_connexion_22),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTypography.bodyStyle
        )

        Image(
            painter = painterResource(id = R.drawable.mpt_signup_bullets),
            contentDescription = "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            alpha = 0.2f
        )

        Text(
            text = stringResource(R.string.mpt_need_connexion_23),
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.textPrimary,
            textAlign = TextAlign.Center,
            style = AppTypography.bodyStyle
        )

        // This gap uses a plain Spacer with a 35 dp height, unlike the VerticalSpacer calls above.
        Spacer(modifier = Modifier.height(35.dp))
        // remember is keyed on context and navigator, so one SwitchAction is reused across
        // recompositions until either changes. Its invoke reference is the click handler.
        PrimaryButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.menu_connexion),
            onClick = remember(context, navigator) { SwitchAction(15, context, navigator) }::invoke
        )
    }
}
