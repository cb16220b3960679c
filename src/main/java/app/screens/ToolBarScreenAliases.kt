package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.toolbar.ToolBarScope

// The screens call WallToolBarScreen under several sets of names: the title (title,
// topBarLabel), the toolbar's colour (titleColor, primary, topBarColor, backgroundColor,
// containerColor, leftCardBackground), the content's colour (contentColor, iconColor, secondary,
// bottomBarColor, iconsColor, toolBarColor, topBarBackground), the padding (contentPadding,
// paddingValues, safeAreaPadding, padding), the back action (onBack, onBackPressed, toBack,
// onBackClick), the toolbar's actions (actions, actionContainer, topBarContent) and the search
// field (showSearch, onSearch). Each name is handed on to the same parameter of WallToolBarScreen;
// the content either takes the top and bottom padding or, in the form below, none.

/** [content] draws below the toolbar (and the search field when [showSearch]). */
@Composable
fun WallToolBarScreen(
    title: String? = null,
    topBarLabel: String? = null,
    titleColor: Color? = null,
    primary: Color? = null,
    topBarColor: Color? = null,
    backgroundColor: Color? = null,
    containerColor: Color? = null,
    leftCardBackground: Color? = null,
    contentColor: Color? = null,
    iconColor: Color? = null,
    secondary: Color? = null,
    bottomBarColor: Color? = null,
    iconsColor: Color? = null,
    toolBarColor: Color? = null,
    topBarBackground: Color? = null,
    contentPadding: PaddingValues? = null,
    paddingValues: PaddingValues? = null,
    safeAreaPadding: PaddingValues? = null,
    padding: PaddingValues? = null,
    onBack: Function0<*>? = null,
    onBackPressed: Function0<*>? = null,
    toBack: Function0<*>? = null,
    onBackClick: Function0<*>? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    actionContainer: (@Composable RowScope.() -> Unit)? = null,
    topBarContent: (@Composable RowScope.() -> Unit)? = null,
    showSearch: Boolean = false,
    onSearch: ((String) -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = WallToolBarScreen(
    title, topBarLabel, titleColor, primary, topBarColor, backgroundColor, containerColor, leftCardBackground,
    contentColor, iconColor, secondary, bottomBarColor, iconsColor, toolBarColor, topBarBackground,
    contentPadding, paddingValues, safeAreaPadding, padding, onBack, onBackPressed, toBack, onBackClick,
    actions, actionContainer, topBarContent, showSearch, onSearch,
    scrollableContent = { _: Dp, _: Dp -> content() },
)

/** [scrollableContent] draws below the toolbar and gets the top and bottom padding. */
@Composable
fun WallToolBarScreen(
    title: String? = null,
    topBarLabel: String? = null,
    titleColor: Color? = null,
    primary: Color? = null,
    topBarColor: Color? = null,
    backgroundColor: Color? = null,
    containerColor: Color? = null,
    leftCardBackground: Color? = null,
    contentColor: Color? = null,
    iconColor: Color? = null,
    secondary: Color? = null,
    bottomBarColor: Color? = null,
    iconsColor: Color? = null,
    toolBarColor: Color? = null,
    topBarBackground: Color? = null,
    contentPadding: PaddingValues? = null,
    paddingValues: PaddingValues? = null,
    safeAreaPadding: PaddingValues? = null,
    padding: PaddingValues? = null,
    onBack: Function0<*>? = null,
    onBackPressed: Function0<*>? = null,
    toBack: Function0<*>? = null,
    onBackClick: Function0<*>? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    actionContainer: (@Composable RowScope.() -> Unit)? = null,
    topBarContent: (@Composable RowScope.() -> Unit)? = null,
    showSearch: Boolean = false,
    onSearch: ((String) -> Unit)? = null,
    scrollableContent: @Composable ColumnScope.(Dp, Dp) -> Unit = { _, _ -> },
    content: @Composable ColumnScope.(Dp, Dp) -> Unit = scrollableContent,
) = WallToolBarScreen(
    toolBarTitle = title ?: topBarLabel ?: "",
    backgroundColor = titleColor ?: primary ?: topBarColor ?: backgroundColor ?: containerColor ?: leftCardBackground
        ?: AppColors.toolbar,
    extraColor = contentColor ?: iconColor ?: secondary ?: bottomBarColor ?: iconsColor ?: toolBarColor ?: topBarBackground
        ?: AppColors.background,
    contentPadding = contentPadding ?: paddingValues ?: safeAreaPadding ?: padding ?: PaddingValues(0.dp),
    navigationClick = (onBack ?: onBackPressed ?: toBack ?: onBackClick)?.let { back -> { back() } },
    actions = actions ?: actionContainer ?: topBarContent ?: {},
    showPlayerBar = showSearch,
    onSearchChange = onSearch,
    scrollableContent = content,
)

/** ToolBarScreen whose back action some callers name [navigationIcon]. */
@Composable
fun ToolBarScreen(
    paddingValues: PaddingValues,
    title: String,
    backgroundColor: Color,
    navigationIcon: Function0<*>,
    actions: @Composable RowScope.() -> Unit = {},
    scaffoldContent: @Composable ToolBarScope.(Dp, Dp, LazyListState) -> Unit,
) = ToolBarScreen(paddingValues, title, backgroundColor, back = { navigationIcon() }, actions = actions, scaffoldContent = scaffoldContent)
