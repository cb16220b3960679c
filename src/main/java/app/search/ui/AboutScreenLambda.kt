/*
 * Builds one piece of Compose UI for the screen, chosen by an integer fixed at construction.
 * Callers invoke the instance as a (receiver, Composer, changed) function. `invoke` forwards those
 * arguments to the stored composable lambda, which calls `Content`. `Content` switches on `kind`
 * and casts the receiver to the scope that branch expects: RowScope for button contents and empty
 * slots, LazyItemScope for list items. The caller must pass a receiver of that scope type. The
 * instance holds no state other than `kind`, so every call draws the same branch.
 */
package app.search.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.AppColors
import app.theme.AppTypography
import app.settings.sections.ParamVersionSection
import app.widgets.HorizontalSpacer
import app.widgets.VerticalSpacer

/**
 * Composable content lambdas selected by [kind]: button contents, lazy list items
 * and empty tool bar slots.
 */
class AboutScreenLambda(private val kind: Int) : (Any?, Composer, Int) -> Unit {
    // Held by ComposableLambdaImpls and called as a (receiver, Composer, Int) function: a class
    // with a composable function type as supertype gets no such invoke (AbstractMethodError), so
    // the content is held as a composable lambda and called through it.
    private val content: @Composable (Any?) -> Unit = { Content(it) }

    /**
     * The receiver, composer and `changed` bitmask pass through unchanged, so any skipping
     * decisions use the caller's flags.
     */
    override fun invoke(receiver: Any?, composer: Composer, changed: Int) {
        (content as ComposableLambda).invoke(receiver, composer, changed)
    }

    /**
     * The cast runs before anything is emitted, so a receiver of the wrong scope type throws
     * ClassCastException even in branches that draw nothing.
     */
    @Composable
    private fun Content(receiver: Any?) {
        // For example, kind 3 draws a label and icon in the primary colour, while kind 40 matches
        // no listed case and falls to `else`, which draws an 84f vertical spacer.
        when (kind) {
            // This draws a forward chevron sized 16 dp and tinted onPrimary; the block uses no
            // RowScope member, so the cast only checks the receiver's type.
            0 -> (receiver as RowScope).run {
                Icon(
                    painter = painterResource(id = R.drawable.icon_chevron_right),
                    contentDescription = stringResource(R.string.content_description_forward),
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.onPrimary
                )
            }

            // This passes 10f and a plain Modifier to `HorizontalSpacer`.
            1 -> (receiver as LazyItemScope).run {
                HorizontalSpacer(10f, Modifier)
            }

            // Kinds 2 and 3 differ only in colour: onPrimary here, primary in kind 3. The same
            // back string serves as the visible label and as the icon's content description.
            2 -> (receiver as RowScope).run {
                Text(
                    text = stringResource(R.string.content_description_back),
                    modifier = Modifier,
                    color = AppColors.onPrimary,
                    style = AppTypography.button,
                    textAlign = TextAlign.Center
                )
                // The spacer separates the label from the chevron that follows it.
                HorizontalSpacer(4f, Modifier)
                Icon(
                    painter = painterResource(id = R.drawable.icon_chevron_left),
                    contentDescription = stringResource(R.string.content_description_back),
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.onPrimary
                )
            }

            3 -> (receiver as RowScope).run {
                Text(
                    text = stringResource(R.string.content_description_back),
                    modifier = Modifier,
                    color = AppColors.primary,
                    style = AppTypography.button,
                    textAlign = TextAlign.Center
                )
                HorizontalSpacer(4f, Modifier)
                Icon(
                    painter = painterResource(id = R.drawable.icon_chevron_left),
                    contentDescription = stringResource(R.string.content_description_back),
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.primary
                )
            }

            // The box fills the item width, so the 44 dp indicator is centred horizontally in the
            // list.
            4 -> (receiver as LazyItemScope).run {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(44.dp).align(Alignment.Center),
                        color = AppColors.primary
                    )
                }
            }

            // A Spacer with no size takes its height from padding alone: 16 dp above plus 16 dp
            // below gives 32 dp.
            5 -> (receiver as LazyItemScope).run {
                Spacer(modifier = Modifier.padding(vertical = 16.dp))
            }

            6 -> (receiver as LazyItemScope).run {
                Text(
                    text = stringResource(R.string.mode_developer),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = AppColors.secondaryText,
                    style = AppTypography.body
                )
            }

            // Same 32 dp gap as kind 5.
            7 -> (receiver as LazyItemScope).run {
                Spacer(modifier = Modifier.padding(vertical = 16.dp))
            }

            8 -> (receiver as LazyItemScope).run {
                // The second argument is a fixed string literal passed as written.
                ParamVersionSection(stringResource(R.string.instruction_feedback), "26.4.0 (4702)")
            }

            // The 16 dp vertical padding on each Spacer gives the label a 32 dp gap above and
            // below it.
            9 -> (receiver as LazyItemScope).run {
                Spacer(modifier = Modifier.padding(vertical = 16.dp))
                Text(
                    text = stringResource(R.string.component_label),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = AppColors.secondaryText,
                    style = AppTypography.body
                )
                Spacer(modifier = Modifier.padding(vertical = 16.dp))
            }

            10 -> (receiver as LazyItemScope).run {
                // This is the largest of the three VerticalSpacer heights used in this range: 100f
                // here, 10f for kinds 11 and 12, and 16f for kind 13.
                VerticalSpacer(100f, Modifier)
            }

            11 -> (receiver as LazyItemScope).run {
                VerticalSpacer(10f, Modifier)
            }

            12 -> (receiver as LazyItemScope).run {
                VerticalSpacer(10f, Modifier)
            }

            13 -> (receiver as LazyItemScope).run {
                VerticalSpacer(16f, Modifier)
            }

            // Kinds 14 to 18, 21 to 23 and 26 emit nothing; they only check that the receiver is a
            // RowScope.
            14 -> (receiver as RowScope).run {
            }

            15 -> (receiver as RowScope).run {
            }

            16 -> (receiver as RowScope).run {
            }

            17 -> (receiver as RowScope).run {
            }

            18 -> (receiver as RowScope).run {
            }

            19 -> (receiver as LazyItemScope).run {
                VerticalSpacer(24f, Modifier)
                // A null content description marks the logo as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(id = R.drawable.app_logo),
                    contentDescription = null
                )
                VerticalSpacer(24f, Modifier)
                Text(
                    text = stringResource(R.string.app_name),
                    color = AppColors.primary,
                    style = AppTypography.title,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(16f, Modifier)
                // The website string is passed as a format argument to the warranty string.
                Text(
                    text = stringResource(
                        R.string.warranty_about_financial_info,
                        stringResource(R.string.app_company_website)
                    ),
                    color = AppColors.secondaryText,
                    style = AppTypography.body,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(24f, Modifier)
            }

            20 -> (receiver as LazyItemScope).run {
                VerticalSpacer(24f, Modifier)
            }

            21 -> (receiver as RowScope).run {
            }

            22 -> (receiver as RowScope).run {
            }

            23 -> (receiver as RowScope).run {
            }

            // Kinds 24 and 27 set size, family and line height directly rather than using a full
            // text style. Because the line height equals the font size, at 16 sp, lines get no
            // extra leading.
            24 -> (receiver as LazyItemScope).run {
                Text(
                    text = stringResource(R.string.attribution_presence),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = AppColors.primary,
                    fontSize = 16.sp,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 16.sp
                )
                VerticalSpacer(16f, Modifier)
            }

            25 -> (receiver as LazyItemScope).run {
                // This is a 150f spacer.
                VerticalSpacer(150f, Modifier)
            }

            26 -> (receiver as RowScope).run {
            }

            27 -> (receiver as LazyItemScope).run {
                Text(
                    text = stringResource(R.string.color_presence),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = AppColors.primary,
                    fontSize = 16.sp,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 16.sp
                )
            }

            // Kind 27 has no trailing spacer of its own; this 16f spacer can follow it as a
            // separate item.
            28 -> (receiver as LazyItemScope).run {
                VerticalSpacer(16f, Modifier)
            }

            else -> (receiver as LazyItemScope).run {
                // Every kind not listed above lands here, including negative values and any value
                // above 28. Each of these still requires a LazyItemScope receiver.
                VerticalSpacer(84f, Modifier)
            }
        }
    }
}
