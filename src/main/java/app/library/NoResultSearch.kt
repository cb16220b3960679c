/*
 * Renders one centred line telling the user that a search found nothing, with the search text
 * filled into a string resource.
 */
package app.library

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.AppTypography

/** Shown in place of a list when a search found nothing: tells which search it was. */
@Composable
fun NoResultSearch(searchText: String?) {
    // A null searchText is passed as an empty string, so the formatted message never receives
    // null.
    Text(
        text = stringResource(R.string.no_result_search, searchText ?: ""),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp),
        color = AppColors.text,
        style = AppTypography.body,
        textAlign = TextAlign.Center,
    )
}
