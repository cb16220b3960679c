package app.lambdas

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.library.TabItem
import app.theme.AppTypography

/** The label of the library's tab at [index]: its [item]'s title. */
@Composable
fun TextComponents(index: Int, item: TabItem) {
    Text(text = item.title, style = AppTypography.titleText)
}
