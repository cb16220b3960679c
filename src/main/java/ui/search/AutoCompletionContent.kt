package ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.theme.AppTypography

/**
 * One auto-completion row: the [text] with its highlighted parts; a tap, announced as [label],
 * runs [onClick]. Without onClick the row is not clickable.
 */
@Composable
fun AutoCompletionContent(modifier: Modifier, onClick: (() -> Unit)?, label: String, text: AnnotatedString) {
    Text(
        text = text,
        style = AppTypography.body,
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null, onClickLabel = label) { onClick?.invoke() }
            .padding(vertical = 12.dp),
    )
}
