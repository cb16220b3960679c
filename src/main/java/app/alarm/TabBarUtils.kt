/*
 * Draws the bottom tab bar and works out which tab is selected from the navigation back stack.
 * TabBar passes its menu entries, the brand and a Koin-supplied MainViewModel to
 * TabBarContentLambda, which fills the BottomNavigation. Both helpers take the topmost back stack
 * entry whose route NavRoutes.isTabBarRoute accepts, so a screen pushed above a tab keeps that tab
 * current.
 */
package app.alarm

import app.theme.AppColors
import app.theme.BrandDefaults
import app.tabbar.TabBarContentLambda
import androidx.compose.material.BottomNavigation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Brand
import app.main.MainViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun TabBar(
    navController: NavController,
    modifier: Modifier = Modifier,
    brand: Brand = BrandDefaults.defaultBrand,
) {

    // Entries appear in this order. Each pairs a label, selected and unselected icons, a route and
    // a string; for the library entry that string differs from its route.
    val items = listOf(
        MenuEntry(R.string.menu_webradio, R.drawable.ic_radio_selected, R.drawable.ic_radio_unselected, NavRoutes.WebRadio, "webradio"),
        MenuEntry(R.string.menu_podcasts, R.drawable.ic_podcast_selected, R.drawable.ic_podcast_unselected, NavRoutes.Podcasts, "podcasts"),
        MenuEntry(R.string.menu_live, R.drawable.ic_live_selected, R.drawable.ic_live_unselected, NavRoutes.Direct, "direct"),
        MenuEntry(R.string.menu_culture, R.drawable.ic_explore_selected, R.drawable.ic_explore_unselected, NavRoutes.Explorer, "explorer"),
        MenuEntry(R.string.menu_library, R.drawable.ic_library_selected, R.drawable.ic_library_unselected, NavRoutes.Library, "bibliotheque"),
    )

    val viewModel = koinViewModel<MainViewModel>()

    BottomNavigation(
        modifier = Modifier.then(modifier),
        backgroundColor = AppColors.tabBarColor,
        contentColor = AppColors.tabBarColor,
        elevation = 0.dp,
        content = TabBarContentLambda(navController, items, brand, viewModel, 6),
    )
}

fun getCurrentTabRoute(navController: NavController): String{
    // last with a predicate throws NoSuchElementException when no tab route is on the stack,
    // unlike isSelectedTab below.
    val currentRoute =navController.currentBackStack.value.last { NavRoutes.isTabBarRoute(it.destination.route) }.destination
    return currentRoute.route.orEmpty()
}

fun isSelectedTab(currentBackStack: List<NavBackStackEntry>, route: String): Boolean{
    // A stack with no tab route (empty, or only the graph's root while the host sets up) selects
    // no tab.
    if (currentBackStack.isNotEmpty()){
        // For example, a stack of explorer then podcastDetail/5 selects explorer.
        return currentBackStack.lastOrNull { NavRoutes.isTabBarRoute(it.destination.route) }?.destination?.route == route
    }
    return false
}
