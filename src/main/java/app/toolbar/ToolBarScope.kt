package app.toolbar

import androidx.compose.foundation.layout.BoxScope

/** The scope of a toolbar screen's content: the box the toolbar is drawn over. */
typealias ToolBarScope = BoxScope
