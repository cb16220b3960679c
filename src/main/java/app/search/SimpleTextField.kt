/*
 * Draws a text field on BasicTextField whose decoration lays out a leading icon, the text area and
 * an optional trailing icon in one vertically centred row. The caller owns the text, since value
 * and onValueChange come from outside and the field shows only what is passed back.
 */
package app.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * A one-box text field: the leading icon ([iconRes] when none is given), the text or, while it is
 * empty, the [placeholder] in [placeholderColor], then the trailing icon.
 */
@Composable
fun SimpleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    textStyle: TextStyle,
    leadingIcon: (@Composable () -> Unit)?,
    trailingIcon: (@Composable () -> Unit)?,
    iconRes: Int,
    placeholder: String,
    placeholderColor: Color,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    singleLine: Boolean,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        decorationBox = { innerTextField ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A given leadingIcon returns Unit, so the fallback runs only when it is null: a
                // 16dp icon from iconRes, untinted so it keeps its own colours.
                leadingIcon?.invoke()
                    ?: Icon(modifier = Modifier.size(16.dp), painter = painterResource(id = iconRes), contentDescription = placeholder, tint = Color.Unspecified)
                // weight(1f) gives the text area all width left after both icons.
                Box(modifier = Modifier.weight(1f).padding(horizontal = 8.dp), contentAlignment = Alignment.CenterStart) {
                    // The placeholder is drawn under innerTextField in the same Box, so the cursor
                    // still shows over it until value is non-empty.
                    if (value.isEmpty()) Text(text = placeholder, style = textStyle.merge(TextStyle(color = placeholderColor)))
                    innerTextField()
                }
                trailingIcon?.invoke()
            }
        },
    )
}
