/*
 * Renders one of two composable bodies behind a single invoke, selected by kind and fed through
 * the untyped first and second slots. Because the primary constructor is private, the two public
 * constructors are the only ways to fill those slots, and each fills them in the order that invoke
 * casts back. Kind 0 draws a centred label inside a RowScope, with an optional small remote image
 * after it. Kind 1 draws a primary button that calls switchAction and, only when enabled, a
 * secondary button that calls playerSource.
 */
package app.buttons

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.alarm2.AlarmViewModel
import app.theme.AppColors
import app.theme.AppTypography
import app.components.ManagedAsyncImage

// kind 0: button label with an optional image (row scope), 1: action buttons of a list item
class ButtonRowLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val enabled: Boolean,
) {
    /**
     * Fills kind 1 with the view model in first and the context in second.
     */
    constructor(
        alarmViewModel: AlarmViewModel,
        context: Context,
        isEnabled: Boolean,
    ) : this(1, alarmViewModel, context, isEnabled)

    /**
     * Fills kind 0 with the label in first and the optional image URL in second.
     */
    constructor(
        enabled: Boolean,
        text: String,
        link: String?,
    ) : this(0, text, link, enabled)

    /**
     * The scope is typed Any; kind 0 casts it to RowScope and throws if given anything else, while
     * kind 1 never reads it.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                val text = first as String
                val link = second as String?
                with(scope as RowScope) {
                    Text(
                        text = text,
                        modifier = Modifier.fillMaxHeight()
                            .align(Alignment.CenterVertically),
                        color = if (enabled) AppColors.primary else AppColors.secondary,
                        textAlign = TextAlign.Center,
                        style = AppTypography.body,
                    )
                }
                // Without a link, only the text is drawn and no image slot is reserved.
                if (link != null) {
                    // The placeholder and error use the same drawable, so loading and failed loads
                    // look identical.
                    val placeholder = painterResource(id = R.drawable.baseline_image_24)
                    val error = painterResource(id = R.drawable.baseline_image_24)
                    // A fixed 16 dp square sits 8 dp after the label, and the label's text doubles
                    // as the image description.
                    ManagedAsyncImage(
                        modifier = Modifier
                            .padding(start = 8.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                            .size(16.dp)
                            .aspectRatio(1f)
                            .alpha(if (!enabled) 0.4f else 1f),
                        model = link,
                        contentDescription = text,
                        contentScale = ContentScale.FillBounds,
                        placeholder = placeholder,
                        error = error,
                    )
                }
            }
            else -> {
                val alarmViewModel = first as AlarmViewModel
                val context = second as Context
                Spacer(modifier = Modifier.height(40.dp))
                // Keyed on both the view model and the context, so the click lambda is rebuilt
                // when either changes.
                PrimaryButton(
                    text = stringResource(R.string.login_),
                    onClick = remember(alarmViewModel, context) {
                        { alarmViewModel.switchAction(context) }
                    },
                )
                // When disabled, the second button and its 24 dp spacer are both omitted, leaving
                // only the primary button.
                if (enabled) {
                    Spacer(modifier = Modifier.height(24.dp))
                    SecondaryButton(
                        text = stringResource(id = R.string.create),
                        onClick = remember(alarmViewModel) { { alarmViewModel.playerSource() } },
                    )
                }
            }
        }
    }
}
