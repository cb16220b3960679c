package app.titles

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppDimens

/** The explorer list's fixed rows that capture nothing. */
object ExplorerSingletons {
    /** The space under the last section, clear of the bottom bar. */
    val footer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp + AppDimens.bottomPadding))
    }
}
