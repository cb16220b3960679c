/*
 * Wraps SearchTextField with its own remembered text state, starting empty, and passes it as
 * disabled and read-only. It therefore never takes focus on first composition and shows no leading
 * search icon. Clearing first reports an empty string to onValueChange, then empties the stored
 * text.
 */
package app.search

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun SimpleSearchTextField(
    modifier: Modifier = Modifier,
    textPlaceHolder : String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: ((String) -> Unit)? = null,
    onSearch: ((String) -> Unit)? = null
)
{
    val text = remember {
        mutableStateOf("")
    }
    SearchTextField(
        modifier = modifier,
        text = text,
        enabled = false,
        readOnly = true,
        textPlaceHolder = textPlaceHolder,
        keyboardOptions = keyboardOptions,
        onValueChange = onValueChange,
        onSearch = onSearch,
        onClear = {
            onValueChange?.invoke("")
            text.value = ""
        },
    )
}
