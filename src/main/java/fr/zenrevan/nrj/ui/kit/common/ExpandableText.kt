package fr.zenrevan.nrj.ui.kit.common

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * A text cut at [maxLines] unless [expanded], with [toggle] below it while the text is cut or
 * expanded (a text that fits shows no toggle); [onTextOverflow] runs when the text is cut.
 */
@Composable
fun ExpandableText(
    expanded: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    toggle: @Composable () -> Unit,
    onTextOverflow: () -> Unit = {},
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default,
) {
    var overflows by remember(text, maxLines) { mutableStateOf(false) }
    Column(modifier) {
        Text(
            text = text,
            color = color,
            style = style,
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { layout ->
                if (!expanded && layout.hasVisualOverflow && !overflows) {
                    overflows = true
                    onTextOverflow()
                }
            },
        )
        if (expanded || overflows) toggle()
    }
}
