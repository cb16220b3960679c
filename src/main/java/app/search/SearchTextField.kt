/*
 * Draws a search input row: a rounded, tinted text field that fills the width, with an optional
 * search icon at the start and a clear icon at the end. The caller owns the text as a
 * MutableState. Every edit is passed to onValueChange first and only then written into that state,
 * so the callback runs while the state still holds the old text. The keyboard's search action
 * clears focus and hands the current text to onSearch. Tapping the clear icon hides the keyboard,
 * frees focus and calls onClear, which alone decides whether the text is emptied.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.roundedCorners

@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    text: MutableState<String>,
    textPlaceHolder: String,
    enabled: Boolean = true,
    singleLine : Boolean = false,
    readOnly : Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: ((String) -> Unit)? = null,
    onSearch: ((String) -> Unit)? = null,
    onClear: (() -> Unit)? = null
) {
    // This can be null where no software keyboard controller is available, hence the safe call
    // when hiding the keyboard.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Because it is remembered, one FocusRequester survives recomposition, so the launched effect
    // and the field's modifier refer to the same requester.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val borderColor = AppColors.searchFieldBackground
    val textColor = AppColors.inputText
    // The colour depends only on whether a placeholder string was given, not on the current text.
    val placeholderColor = if (textPlaceHolder.isNotEmpty()) AppColors.placeholderText else AppColors.placeholderTextFaded

    // Keyed on Unit, this effect runs once when the field enters composition. A field first
    // composed with enabled false never receives automatic focus, even if enabled later turns
    // true.
    LaunchedEffect(Unit) {
        if (enabled) {
            focusRequester.requestFocus()
        }
    }
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field all remaining width in the Row. The padding comes after the
        // background, so the 4.dp horizontal inset moves the content without shrinking the tinted
        // area.
        SimpleTextField(
            value = text.value,
            onValueChange = {
                onValueChange?.invoke(it)
                text.value = it
            },
            modifier = Modifier
                .heightIn(min = 36.dp)
                .weight(1f)
                .focusRequester(focusRequester)
                .roundedCorners(10)
                .background(borderColor)
                .padding(4.dp, 0.dp),
            textStyle = AppTypography.inputTextStyle.merge(TextStyle(color = textColor)),
            leadingIcon = {
                if (!readOnly) {
                    // The search icon is drawn only when readOnly is false, and its content
                    // description reuses the placeholder text.
                    Icon(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(id = R.drawable.search_24px),
                        contentDescription = textPlaceHolder,
                        tint = Color.Unspecified
                    )
                }
            },
            trailingIcon = {
                if (singleLine || text.value.isNotEmpty()) {
                    // The clear icon shows whenever singleLine is true, even with empty text;
                    // otherwise it shows only once some text exists.
                    Icon(
                        modifier = Modifier
                            .size(16.dp)
                            .clickable {
                                // onClear may be null, in which case a tap only hides the keyboard
                                // and frees focus while the text stays as it is.
                                keyboardController?.hide()
                                focusRequester.freeFocus()
                                onClear?.invoke()
                            },
                        painter = painterResource(id = R.drawable.close_24px),
                        contentDescription = "Clear",
                        tint = Color.Unspecified
                    )
                }
            },
            iconRes = 2131231449,
            placeholder = textPlaceHolder,
            placeholderColor = placeholderColor,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onSearch = {
                    focusManager.clearFocus(force = true)
                    onSearch?.invoke(text.value)
                }
            ),
            singleLine = true,
        )
    }
}
