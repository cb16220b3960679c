/*
 * Renders one podcast cell of the library grid in a Robolectric activity, then reads the Compose
 * semantics tree to check the cell's text and to fire its click. A recording Navigator captures
 * the requested routes, so navigation is checked without a real nav controller. The nodes helper
 * walks the view hierarchy to each Compose root and flattens its semantics tree.
 */
package app.alarm

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.analytics2.AtInternetTracker
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.Podcast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GridItemContentTest {

    @Test
    fun aPodcastCellOfTheLibraryGridShowsItsNameAndItsClickOpensThePodcast() {
        // setup() takes the activity through create, start and resume, so setContent has a live
        // window to attach to.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val routes = mutableListOf<String>()
        val navigator = object : Navigator {
            override fun back() {}
            override fun navigateTo(route: String) { routes += route }
        }
        // The id 12 is what the route assertion below expects to see in podcastDetail/12.
        val podcast = Podcast(ContentType.Podcast, 12, "Le podcast", null, null, null, 0, null, null, null)
        // Held as the library grid holds it (ExplorerCallback): a composable lambda instance around
        // the cell, called with the cell's scope, its item, the composer and the changed flags.
        val cell = composableLambdaInstance(604522466, true, GridItemContent(activity, navigator, null, MainViewModel(AtInternetTracker(activity))))
        activity.setContent { Box { cell.invoke(this, podcast, currentComposer, 0) } }
        // Idling the main looper runs the pending composition and layout before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        val nodes = nodes(activity.window.decorView)
        // Each node's Text property is a list of annotated strings; nodes without it contribute an
        // empty list, and the whole list is printed if the assertion fails.
        val texts = nodes.flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), "Le podcast" in texts)
        // The click goes to the first node, in parent-before-children order, that has an OnClick
        // action. The action's Boolean result is ignored.
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf("podcastDetail/12"), routes)
    }

    private fun nodes(view: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            out += node
            node.children.forEach(::collect)
        }
        fun find(v: View) {
            // The unmerged tree keeps child nodes separate, so text inside a clickable cell shows
            // up on its own node.
            if (v is ViewRootForTest) collect(v.semanticsOwner.unmergedRootSemanticsNode)
            else if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
        }
        find(view)
        return out
    }
}
