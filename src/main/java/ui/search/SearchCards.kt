/*
 * Builds an autocompletion label that is bold except for the server-supplied highlight ranges,
 * then passes both the raw label and the styled text to AutoCompletionContent under the shared
 * ButtonLocals ripple configuration.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.theme.AppColors
import app.core.ButtonLocals
import fr.zenrevan.nrjnetwork.model.SearchHighlight
import kotlin.math.max
import kotlin.math.min
import androidx.compose.material.LocalRippleConfiguration

@Composable
fun AutoCompletionCard(
    modifier: Modifier,
    label: String,
    highlights: List<SearchHighlight>?,
    onClick: (() -> Unit)?
) {
    // The whole label is bold; highlighted ranges are drawn back in normal weight.
    val highlightedText = buildAnnotatedString {
        withStyle(
            SpanStyle(color = AppColors.textPrimary, fontWeight = FontWeight.Bold)
        ) { append(label) }

        // Highlight ends are treated as inclusive, hence the +1, and both ends are clamped to the
        // label. For "rock" (length 4), start 1 and end 2 restyle "oc", while end 9 stops at 4.
        // Null highlights leave the whole label bold.
        highlights?.forEach { highlight ->
            addStyle(
                SpanStyle(
                    color = AppColors.textSecondary,
                    fontWeight = FontWeight.Normal
                ),
                start = max(0, highlight.start),
                end = min(label.length, highlight.end + 1)
            )
        }
    }

    CompositionLocalProvider(LocalRippleConfiguration provides ButtonLocals.defaultValue) {
        AutoCompletionContent(
            modifier, onClick, label, highlightedText
        )
    }
}
