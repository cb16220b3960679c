package app.deeplink

import app.tracking.DeeplinkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A screen link opens a route of the navigation graph, with its parameters; any other is no deep link. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkParserTest {

    private val parser = DeeplinkParser(RuntimeEnvironment.getApplication())

    private fun parse(link: String) = parser.parse(DeeplinkResult(link, false, emptyMap()))

    @Test
    fun screenLinksOpenOnlyTheGraphsRoutes() {
        assertEquals(DeepLinkResult.DeepLinkScreen("podcastDetail/12"), parse("nrj://podcastDetail/12"))
        // A route's parameter is one segment, neither missing nor more.
        assertNull(parse("nrj://podcastDetail"))
        assertNull(parse("nrj://podcastDetail/12/episodes"))
        assertNull(parse("nrj://nowhere"))
    }
}
