/*
 * Draws one row of search suggestions: a full-width 48dp row with a search icon and the text.
 * onClick and a remembered ButtonState are handed to clickableIfNonNull.
 */
package app.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.core.ButtonState
import app.core.build
import app.theme.AppColors
import app.theme.AppTypography
import placeholder.clickableIfNonNull

/**
 * A search suggestion: a search icon and the suggested text on one line; a click (debounced)
 * searches it.
 */
@Composable
fun SuggestionContent(modifier: Modifier, onClick: (() -> Unit)?, label: String) {
    // Remembered so the same state object reaches the click modifier on every recomposition.
    val debounce = remember { ButtonState.build() }
    // Starting from Modifier and then adding the caller's modifier puts the caller's modifiers
    // ahead of the fixed width, height and click. Padding comes last, so the click area covers the
    // full row, side padding included.
    Row(
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth()
            .height(48.dp)
            .clickableIfNonNull(onClick, debounce = debounce)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, so it has no content description and the label carries the
        // meaning.
        Icon(
            painter = painterResource(R.drawable.search_24px),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = AppColors.textSecondary
        )
        // Long suggestions stay on one line and end in an ellipsis, so the row keeps its 48dp
        // height.
        Text(
            text = label,
            color = AppColors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.body
        )
    }
}
