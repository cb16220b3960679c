package app.main

import androidx.compose.ui.unit.dp

/** Height of the top bar of the main screens. */
val TopBarHeight = 56.dp

/** Height of the minimized player above the tab bar. */
val MinimizedPlayerHeight = 64.dp
