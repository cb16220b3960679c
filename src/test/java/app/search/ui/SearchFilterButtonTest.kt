/*
 * Renders two SearchFilterButton composables in a ComponentActivity under Robolectric and reads
 * them through the Compose semantics tree, without a Compose test rule. The nodes helper walks the
 * views from the decor view and, for each Compose root, collects every semantics node depth first.
 * The test checks both labels, then invokes the podcast button's click action twice and expects
 * the debounce to keep the count at one.
 */
package app.search.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFilterButtonTest {

    @Test
    fun aKnownFilterShowsItsLabelAnUnknownOneItsTypeCapitalisedAndAClickReachesTheCallback() {
        // setup takes the activity through create, start and resume, so setContent has a window to
        // attach to.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        activity.setContent {
            Column {
                SearchFilterButton(Modifier, "podcast", selected = true, onClick = { clicks++ })
                SearchFilterButton(Modifier, "live", selected = false)
            }
        }
        // Idling the main looper lets composition and layout run before the semantics tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val nodes = nodes(activity.window.decorView)
        val label = activity.getString(R.string.search_filter_podcast)
        // A node's Text can hold several strings. getOrNull with orEmpty turns nodes without text
        // into an empty list instead of null.
        val texts = nodes.flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        // The collected texts are the failure message, so a failure shows what was actually
        // rendered.
        assertTrue(texts.toString(), label in texts)
        // The unknown type live shows as its own text with the first letter upper-cased.
        assertTrue(texts.toString(), "Live" in texts)

        // The first click runs; a second one straight after falls in the debounce window.
        val podcastButton = nodes.first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        // Invoking the semantics action directly skips touch dispatch, so the two calls come with
        // no time between them and the second lands inside the debounce window.
        podcastButton.config[SemanticsActions.OnClick].action!!.invoke()
        podcastButton.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, clicks)
    }

    private fun nodes(view: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            out += node
            node.children.forEach(::collect)
        }
        // A view can be both a Compose root and a ViewGroup, so both checks run independently
        // instead of as an else-if.
        if (view is ViewRootForTest) collect(view.semanticsOwner.rootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) out += nodes(view.getChildAt(i))
        return out
    }
}
