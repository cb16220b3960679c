package fr.zenrevan.nrj

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import fr.synonia.auth.ui.DalnoNoActivity
import fr.zenrevan.nrj.player.TransportBridge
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
import fr.synonia.auth.R as AuthR

/**
 * A new user's way in on a 360 x 740 dp phone: the tab bar, the Library tab, its sign-in button,
 * the log-in screen. Each control met is larger than 0 px, on the screen and reached by a touch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = [TransportBridge::class])
class ScreenWalkTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend.Backend.start()
        }
    }

    private val screen = Rect(0, 0, 720, 1480)

    private fun checkPlace(name: String, place: Rect) =
        assertTrue("$name is $place on the $screen screen", place.width() > 0 && place.height() > 0 && screen.contains(place))

    /** The last Compose node (in drawing order) showing [text], with its place in the window. */
    private fun node(root: View, text: String): Pair<SemanticsNode, Rect>? {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        return views(root).filterIsInstance<ViewRootForTest>().flatMap { owner ->
            val at = IntArray(2).also { owner.view.getLocationInWindow(it) }
            all(owner.semanticsOwner.rootSemanticsNode).filter { text in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
                .map { it to it.boundsInRoot.run { Rect(left.toInt() + at[0], top.toInt() + at[1], right.toInt() + at[0], bottom.toInt() + at[1]) } }
        }.lastOrNull()
    }

    /** Touches the window of [root] at the centre of [place], as a finger does. */
    private fun touch(root: View, place: Rect) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, place.exactCenterX(), place.exactCenterY(), 0))
        ProgramStart.stepUntil(2) { false }
    }

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Checks the Compose control showing [label] and touches it. */
    private fun touchText(root: View, label: String) {
        val (_, place) = node(root, label) ?: throw AssertionError("'$label' is not on screen: ${ProgramStart.allTexts(root)}")
        checkPlace("'$label'", place)
        touch(root, place)
    }

    /** Checks the log-in screen's view [id] and touches it: the touch must reach that very view. */
    private fun Activity.touchView(name: String, id: Int) {
        val view = requireViewById<View>(id)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val place = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
        checkPlace(name, place)
        var reached = false
        view.setOnTouchListener { _, _ -> reached = true; false }
        touch(window.decorView, place)
        view.setOnTouchListener(null)
        assertTrue("$name was not reached by a touch at its centre", reached)
    }

    @Test
    fun aNewUserReachesTheLogInByTouch() {
        val main = ProgramStart.launch(null)
        val root = main.get().window.decorView
        ProgramStart.settle(root, 30)
        val tabs = listOf(R.string.menu_webradio, R.string.menu_podcasts, R.string.menu_live, R.string.menu_culture, R.string.menu_library)
        for (tab in tabs) node(root, text(tab))?.let { checkPlace("tab '${text(tab)}'", it.second) } ?: throw AssertionError("tab '${text(tab)}' is not on screen")
        touchText(root, text(R.string.menu_library))
        ProgramStart.settle(root, 20)
        assertTrue("tab '${text(R.string.menu_library)}' was not reached", node(root, text(R.string.menu_connexion)) != null)
        touchText(root, text(R.string.menu_connexion))
        val logIn = shadowOf(main.get()).nextStartedActivity ?: throw AssertionError("the sign-in button was not reached")
        // the close button ends the log-in
        Robolectric.buildActivity(DalnoNoActivity::class.java, logIn).setup().get().run {
            touchView("imgLoginClose", AuthR.id.imgLoginClose)
            assertTrue("imgLoginClose was not reached", isFinishing)
        }
        // the e-mail field takes the focus; continue leads a new e-mail to the sign-up
        Robolectric.buildActivity(DalnoNoActivity::class.java, logIn).setup().get().run {
            touchView("editLoginUsername", AuthR.id.editLoginUsername)
            assertTrue("editLoginUsername took no focus", requireViewById<View>(AuthR.id.editLoginUsername).hasFocus())
            requireViewById<EditText>(AuthR.id.editLoginUsername).setText("new.user@example.org")
            touchView("btnLoginContinue", AuthR.id.btnLoginContinue)
            assertTrue("btnLoginContinue was not reached", ProgramStart.stepUntil(20) { findViewById<View>(AuthR.id.editSignUpCreationPassword)?.isShown == true })
        }
    }
}
