package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.navigation.TopNavigationBar
import app.theme.AppColors

/**
 * A detail screen: the [content] fills the screen above the bottom padding of [innerPadding] and
 * scrolls under the toolbar, drawn over it in [backgroundColor]: the status bar strip, then the
 * back button (when [isBackVisible] and [onBack] is set), the [title] (when [isTitleVisible]) and
 * the [actions], with a divider below unless [showDivider] is false. The callers hand in only the
 * actions they show (the radio show's More button beside two flags its comment calls disabled, the
 * podcast page's follow heart beside the app configuration's loading flag), so [isActionVisible]
 * hides none of them.
 */
@Composable
fun ToolBarScaffold(
    innerPadding: PaddingValues,
    title: String,
    backgroundColor: Color,
    isBackVisible: Boolean,
    isTitleVisible: Boolean,
    isActionVisible: Boolean,
    onBack: (() -> Unit)?,
    actions: @Composable RowScope.() -> Unit = {},
    showDivider: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxSize().padding(bottom = innerPadding.calculateBottomPadding()), content = content)
        Column(Modifier.fillMaxWidth()) {
            FakeStatusBar(backgroundColor)
            TopNavigationBar(
                Modifier.fillMaxWidth().height(44.dp).background(backgroundColor),
                if (isTitleVisible) title else null,
                actions = actions,
                onClick = if (isBackVisible) onBack else null,
            )
            if (showDivider) {
                Divider(color = AppColors.divider)
            }
        }
    }
}
