/*
 * Checks that NavControllerNavigator forwards navigateTo and back to a real NavHostController that
 * has a two-destination graph.
 */
package app.alarm

import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavControllerNavigatorTest {
    @Test
    fun navigatesToRoutesAndBack() {
        val controller = NavHostController(RuntimeEnvironment.getApplication())
        // Composable destinations are handled by ComposeNavigator, so it is registered before the
        // graph is set.
        controller.navigatorProvider.addNavigator(ComposeNavigator())
        controller.graph = controller.createGraph(startDestination = "webradio") {
            composable("webradio") {}
            composable("settings") {}
        }
        val navigator: Navigator = NavControllerNavigator(controller)

        navigator.navigateTo("settings")
        assertEquals("settings", controller.currentDestination?.route)
        // back pops settings and returns to the start destination.
        navigator.back()
        assertEquals("webradio", controller.currentDestination?.route)
    }
}
