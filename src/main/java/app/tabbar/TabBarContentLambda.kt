package app.tabbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.BottomNavigationItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.alarm.MenuEntry
import app.alarm.TabIconLabelLambda
import app.alarm.isSelectedTab
import app.dispatch2.ActionLambda
import app.main.MainViewModel
import app.theme.AppColors
import fr.zenrevan.nrjnetwork.model.Brand

/**
 * The items of the bottom tab bar, in [items] order: each shows its icon and label in the
 * selected or unselected colours, and a click runs the tab bar click action (ActionLambda 10),
 * which sends the tab event and navigates [navController] to the tab.
 */
@Suppress("UNUSED_PARAMETER")
fun TabBarContentLambda(
    navController: NavController,
    items: List<MenuEntry>,
    brand: Brand,
    viewModel: MainViewModel,
    changed: Int,
): @Composable RowScope.() -> Unit = {
    val currentEntry by navController.currentBackStackEntryAsState()
    val backStack by navController.currentBackStack.collectAsState()
    items.forEach { item ->
        val selected = isSelectedTab(backStack, item.route)
        BottomNavigationItem(
            selected = selected,
            onClick = { ActionLambda(currentEntry, viewModel, item, navController, 10).invoke() },
            icon = { TabIconLabelLambda(selected, item).invoke(currentComposer, 0) },
            label = { TabIconLabelLambda(item, selected).invoke(currentComposer, 0) },
            selectedContentColor = AppColors.selectedColor,
            unselectedContentColor = AppColors.unselectedColor,
        )
    }
}
