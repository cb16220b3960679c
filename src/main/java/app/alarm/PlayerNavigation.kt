/*
 * Hosts the player navigation graph, starting at the "player" destination. The graph builder comes
 * from SwitchLambda, built from the current ViewModelStoreOwner, a Navigator over the given
 * controller and the padding.
 */
package app.alarm

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.dispatch2.SwitchLambda

@Composable
fun PlayerNavHost(navController: NavHostController, innerPadding: PaddingValues) {
    // Fails with an IllegalStateException carrying this message when the composition provides no
    // owner.
    val viewModelStoreOwner = checkNotNull(
        LocalViewModelStoreOwner.current
    ) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val navigator: Navigator = NavControllerNavigator(navController)
    val builder = remember(viewModelStoreOwner, navigator, innerPadding) {
        SwitchLambda(viewModelStoreOwner, 17, navigator, innerPadding)
    }
    @Suppress("UNCHECKED_CAST")
    NavHost(navController, startDestination = "player", builder = builder as NavGraphBuilder.() -> Unit)
}
