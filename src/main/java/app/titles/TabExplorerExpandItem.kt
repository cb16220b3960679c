package app.titles

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.buttons.SecondaryButton

/**
 * The "see more" row below a list cut at [limit] items, picked by [kind]: 5 is the radio show's
 * podcasts, which show four more at each tap; 1 is the titles list.
 */
fun TabExplorerItemContent(limit: MutableState<Int>, kind: Int): @Composable LazyItemScope.() -> Unit = when (kind) {
    5 -> {
        {
            SecondaryButton(
                modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
                text = stringResource(2132018280),
                onClick = { limit.value += 4 },
            )
        }
    }
    // 1 is the titles list, which shows 40 more tracks at each tap (the page it starts with).
    1 -> {
        {
            SecondaryButton(
                modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
                text = stringResource(2132018280),
                onClick = { limit.value += 40 },
            )
        }
    }
    else -> throw IllegalArgumentException("caseId")
}
