@file:JvmName("TabItemContent")

package app.alarm

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

// The material3 Icon and Text of a tab item, in a form TabIconLabelLambda (Java) can call:
// colours come as their packed Long values.
@Composable
fun TabIcon(painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Long) {
    Icon(painter, contentDescription, modifier ?: Modifier, Color(tint.toULong()))
}

@Composable
fun TabLabel(text: String, color: Long, style: TextStyle) {
    // On one line, centred over the item's label slot and spilling into its side padding: a 72 dp
    // tab's slot is narrower than "Bibliothèque", which wrapped mid-word.
    Text(text, Modifier.wrapContentWidth(unbounded = true), color = Color(color.toULong()), overflow = TextOverflow.Visible, softWrap = false, maxLines = 1, style = style)
}
