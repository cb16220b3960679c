/*
 * Drives the program's Culture and Direct tabs and its search screen through Robolectric, starting
 * each test from ProgramStart.launch and reading the screen back from the texts
 * ProgramStart.settle returns. Each test launches the program on its own, from the start tab or
 * from the "globalsearch" route, so no test depends on another's screen. Taps go through
 * ProgramStart, or through three local helpers that search the Compose semantics tree for a text
 * and run a node's click or long-click action. Links the program sends out are read from the
 * started intents that Robolectric records, not from any screen it shows.
 */
package fr.zenrevan.nrj

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.ViewGroup
import app.theme.AppColors
import fr.zenrevan.nrj.player.TransportBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Explorer ("Culture") tab's jobs from the program's start: its feed, a "see all" wall,
 * sharing, a web page and the search; from the Direct tab, its marketing
 * banner's page and the programme grid.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [TransportBridge::class])
class ExplorerJobsTest {
    /**
     * Starts the backend once for the class, before any test launches the program, so every screen
     * these tests read loads its content from it.
     */
    companion object { @BeforeClass @JvmStatic fun startBackend() { backend.Backend.start() } }

    /** Starts the program and taps the Culture tab; returns the screen's root. */
    private fun openCulture(): View {
        // The longer settle gives the start screen time to load before the tab bar is tapped; the
        // shorter one lets the Culture feed load after the tap.
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        // Fails the test here if no "Culture" text can be clicked, rather than later on a missing
        // feed text.
        assertTrue(ProgramStart.click(root, "Culture"))
        ProgramStart.settle(root, 20)
        return root
    }

    @Test fun cultureTabShowsTheFeed() {
        val texts = ProgramStart.allTexts(openCulture())
        // Lists the feed's sections together, so one failure message prints every text found.
        assertTrue(texts.toString(), texts.containsAll(listOf("Recherche", "Podcasts", "Histoires d'Amour", "À découvrir", "En savoir plus")))
    }

    @Test fun seeAllOpensTheWall() {
        val root = openCulture()
        assertTrue(ProgramStart.click(root, "Tout voir"))
        val texts = ProgramStart.settle(root, 20)
        assertTrue(texts.toString(), "Histoires d'Amour" in texts && "Podcasts" in texts)
        // The wall must replace the feed: its section title and category stay, while the feed's
        // search entry and "À découvrir" section must be gone.
        assertFalse(texts.toString(), "Recherche" in texts || "À découvrir" in texts)
    }

    @Test fun shareSendsThePodcastLink() {
        val root = openCulture()
        // The "more" button is found as a clickable child of the node that shows the podcast's
        // title, not by a text of its own.
        assertTrue(clickMoreOf(root, "Histoires d'Amour"))
        ProgramStart.settle(root, 10)
        assertTrue(ProgramStart.click(root, "Partager"))
        ProgramStart.settle(root, 5)
        // Robolectric records started activities instead of showing them, so the share sheet is
        // read back as the chooser intent, which wraps the send intent in EXTRA_INTENT.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The share page's link to podcast (t=2) 101.
        val link = Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT))
        // Path and both query parameters are compared as one list, so a failure shows all three at
        // once; the link's host is left unchecked here.
        assertEquals(listOf("/share_og.php", "2", "101"), listOf(link.path, link.getQueryParameter("t"), link.getQueryParameter("id")))
    }

    /** A radio show found by the search, shared from its "more": its link, on the share host as given. */
    @Test fun shareSendsTheRadioShowLink() {
        // The "globalsearch" route opens the search screen directly instead of the start tab.
        val root = ProgramStart.launch("globalsearch").get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.type(root, "love"))
        ProgramStart.settle(root, 20)
        // Filters the results to radio shows before the card is opened.
        assertTrue(ProgramStart.click(root, "Émissions"))
        ProgramStart.settle(root, 10)
        assertTrue(ProgramStart.clickInside(root, "Chérie Love", 0))
        ProgramStart.settle(root, 10)
        assertTrue(ProgramStart.click(root, "Partager"))
        ProgramStart.settle(root, 5)
        val app = RuntimeEnvironment.getApplication()
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Radio show (t=4) 402, of brand 2.
        assertEquals("https://${app.getString(R.string.host_share_url)}/share_og.php?s=2&b=2&t=4&id=402", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun highlightButtonOpensItsWebPage() {
        val root = openCulture()
        assertTrue(ProgramStart.click(root, "En savoir plus"))
        ProgramStart.settle(root, 5)
        // Only the intent is recorded; the page must be built from it by hand to see what its web
        // view loads.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        // Building the activity from the captured intent gives it the same extras the program
        // passed.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        ProgramStart.settle(page.window.decorView, 5)
        val loaded = shadowOf(findWebView(page.window.decorView)).lastLoadedUrl
        // Only the start of the URL is checked, so anything appended after the page's path still
        // passes.
        assertTrue(loaded, loaded.startsWith("https://www.webradio.example/love-songs"))
    }

    @Test fun liveMarketingBannerOpensItsPage() {
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Direct"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.click(root, "Concours Chérie"))
        ProgramStart.settle(root, 5)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        // Unlike the feed's button, the banner's intent is checked by its "url" extra alone,
        // without building the page.
        assertEquals("https://www.webradio.example/concours", intent.getStringExtra("url"))
    }

    @Test fun localSearchFindsARadioOrNothing() {
        val root = openCulture()
        // Opening the local search lists every radio before anything is typed.
        assertTrue(ProgramStart.tap(root, "Recherche"))
        assertTrue("Chérie Love Songs" in ProgramStart.settle(root, 20))
        assertTrue(ProgramStart.type(root, "love"))
        val found = ProgramStart.settle(root, 10)
        assertTrue(found.toString(), "Chérie Love Songs" in found && "Chérie FM Live" !in found)
        assertTrue(ProgramStart.type(root, "zzzz"))
        // The "zzzz" query must show the empty-results message with the query quoted.
        assertTrue(ProgramStart.settle(root, 10).toString(), "Aucun résultat pour « zzzz »" in ProgramStart.settle(root, 10))
        // An empty query lists every radio again.
        assertTrue(ProgramStart.type(root, ""))
        assertTrue(ProgramStart.settle(root, 10).containsAll(listOf("Chérie FM Live", "Chérie Love Songs")))
    }

    /** The field's clear icon empties it (its placeholder shows again) and lists every radio again. */
    @Test fun localSearchClearIconEmptiesTheField() {
        val root = openCulture()
        assertTrue(ProgramStart.tap(root, "Recherche"))
        ProgramStart.settle(root, 20)
        assertTrue(ProgramStart.type(root, "zzzz"))
        assertTrue("Aucun résultat pour « zzzz »" in ProgramStart.settle(root, 10))
        // The clear icon is found by the text "Clear", so the field shows the icon only while it
        // has text to clear.
        assertTrue(ProgramStart.click(root, "Clear"))
        val all = ProgramStart.settle(root, 10)
        assertTrue(all.toString(), all.containsAll(listOf("Chérie FM Live", "Chérie Love Songs", "Rechercher")))
    }

    @Test fun remoteSearchFindsAnItemOrNothing() {
        val root = ProgramStart.launch("globalsearch").get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.type(root, "love"))
        val found = ProgramStart.settle(root, 20)
        // "love" matches in three result groups at once; their filter chips and a matching item of
        // two of them must all show.
        assertTrue(found.toString(), found.containsAll(listOf("Webradios", "Émissions", "Mixtapes", "Chérie Love Songs", "Love Mix")))
        assertTrue(ProgramStart.type(root, "zzzz"))
        val none = ProgramStart.settle(root, 20)
        assertTrue(none.toString(), "Aucun résultat pour « zzzz »" in none && "Chérie Love Songs" !in none)
        // An empty query goes back to the suggestions.
        assertTrue(ProgramStart.type(root, ""))
        val suggestions = ProgramStart.settle(root, 20)
        assertTrue(suggestions.toString(), suggestions.containsAll(listOf("Morning", "Love")) && "Aucun résultat pour « zzzz »" !in suggestions)
    }

    @Test fun searchShowsTheFilterChosenAndAnEpisodesDateAndDuration() {
        val root = ProgramStart.launch("globalsearch").get().window.decorView
        ProgramStart.settle(root, 30)
        // an episode found shows its date and duration; the text typed shows as no filter
        assertTrue(ProgramStart.type(root, "best-of"))
        val found = ProgramStart.settle(root, 20)
        // The query typed must not show as a filter chip, here "Best-of" from "best-of", while the
        // episode's date and duration line shows.
        assertTrue(found.toString(), "Le best-of de la semaine" in found && "12 déc. 2026 • 1 h" in found && "Best-of" !in found)
        assertTrue(ProgramStart.type(root, "love"))
        ProgramStart.settle(root, 20)
        // Read before any chip is chosen: an unselected chip is filled with the background colour,
        // the same as after another chip is chosen.
        assertEquals(AppColors.background.toArgb(), fillOf(root, "Émissions"))
        assertTrue(ProgramStart.click(root, "Émissions"))
        val filtered = ProgramStart.settle(root, 20)
        // The filter keeps the radio show and drops the web radio that shares its words.
        assertTrue(filtered.toString(), "Chérie Love" in filtered && "Chérie Love Songs" !in filtered)
        // the filter chosen is a filled chip, the others stay outlined
        assertEquals(AppColors.primary.toArgb(), fillOf(root, "Émissions"))
        assertEquals(AppColors.background.toArgb(), fillOf(root, "Webradios"))
    }

    /** The colour the chip showing [text] is filled with, inside its left edge, where no text is drawn. */
    private fun fillOf(view: View, text: String): Int? {
        if (view is ViewRootForTest) {
            fun find(n: SemanticsNode): SemanticsNode? =
                if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) n else n.children.firstNotNullOfOrNull { find(it) }
            // When no node holds the text, the sequence starts from null and is empty, so this
            // root yields nothing and the search goes on to other views.
            generateSequence(find(view.semanticsOwner.rootSemanticsNode)) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }?.let { chip ->
                val frame = Bitmap.createBitmap(view.view.width, view.view.height, Bitmap.Config.ARGB_8888)
                // Draws the whole root, not just the chip, so the chip's bounds in the root map
                // straight to bitmap pixels.
                view.view.draw(Canvas(frame))
                return frame.getPixel(chip.boundsInRoot.left.toInt() + 6, chip.boundsInRoot.center.y.toInt())
            }
        }
        // Returns the first colour any child yields; the children are searched in index order.
        if (view is ViewGroup) for (i in 0 until view.childCount) fillOf(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test fun liveCardLongPressShowsTheProgrammeGrid() {
        val root = ProgramStart.launch(null).get().window.decorView
        ProgramStart.settle(root, 30)
        assertTrue(ProgramStart.click(root, "Direct"))
        ProgramStart.settle(root, 20)
        // Long-pressing the live card opens the programme grid; a plain click is not enough.
        assertTrue(longClick(root, "Chérie Love"))
        val grid = ProgramStart.settle(root, 20)
        // Today's slots of Chérie FM's programme, under the days' tabs.
        assertTrue(grid.toString(), grid.containsAll(listOf("00:00 - 21:00", "21:00 - 00:00", "Chérie Love", "Voir plus")))
    }

    /**
     * Finds the node showing [text] as fillOf does, then walks up to the first node, itself
     * included, that has a long-click action and runs it. It returns that action's own result, or
     * false when no Compose root in the tree has such a node.
     */
    private fun longClick(view: View, text: String): Boolean {
        if (view is ViewRootForTest) {
            fun find(n: SemanticsNode): SemanticsNode? =
                if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) n else n.children.firstNotNullOfOrNull { find(it) }
            generateSequence(find(view.semanticsOwner.rootSemanticsNode)) { it.parent }
                .firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnLongClick)?.action }?.let { return it() }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (longClick(view.getChildAt(i), text)) return true
        return false
    }

    /** Clicks the clickable part (the "more" button) inside the card that shows [title]. */
    private fun clickMoreOf(view: View, title: String): Boolean {
        // Unlike the other two helpers, this looks only at the direct children of the node that
        // shows [title], never its parents. It runs the first clickable child's click action and
        // returns its result, or false if no root has such a child.
        if (view is ViewRootForTest) {
            fun find(n: SemanticsNode): SemanticsNode? =
                if (n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == title }) n else n.children.firstNotNullOfOrNull { find(it) }
            val more = find(view.semanticsOwner.rootSemanticsNode)?.children?.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            // The node was chosen for having an OnClick entry, so reading it here cannot miss, and
            // the action it holds is run.
            if (more != null) return more.config[SemanticsActions.OnClick].action!!()
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (clickMoreOf(view.getChildAt(i), title)) return true
        return false
    }

    /**
     * Depth-first search for the first WebView under [view]; returns null when there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
