package fr.zenrevan.nrj

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.di.AuthKoinContext
import fr.synonia.auth.network.model.APICivility
import fr.synonia.auth.network.model.APIUserInfo
import fr.synonia.auth.ui.signup.SignUpCreateAccountErrorStatus
import fr.synonia.auth.ui.signup.SignUpCreateAccountStatus
import fr.synonia.auth.ui.signup.SignUpCreateAccountSuccessStatus
import fr.synonia.auth.ui.signup.SignUpCreateAccountViewModel
import fr.synonia.auth.ui.signup.SignUpFillAccountViewModel
import fr.zenrevan.nrj.player.TransportBridge
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** Starts the program from its manifest under Robolectric and reads its screen. */
object ProgramStart {

    /**
     * Starts the manifest's launcher activity (the manifest's Application is already created),
     * opening [route] when given: a route of the app or a whole deep link; [extras] are the
     * launch intent's (an alarm's id, say).
     */
    fun launch(route: String?, extras: Intent? = null): ActivityController<out Activity> {
        val app = RuntimeEnvironment.getApplication()
        // The user answers the start-up's location request with yes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The device is online (Robolectric's network has no internet capability of its own).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The audio service, for the app's media browser; its session takes the app's commands
        // (the launching test runs with TransportBridge as a shadow).
        TransportBridge.startPlayerService(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no launcher activity")
        extras?.let { intent.putExtras(it) }
        route?.takeIf { it.isNotBlank() }?.let {
            val scheme = app.getString(R.string.base_url)
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(if (it.contains("://")) it else "$scheme://$it")
            // A link that the navigation graph declares, come in a new task (from another app), has
            // Navigation finish the activity and start the task again with CLEAR_TASK, which opens
            // the link's screen over the graph's start; the system starts that second activity,
            // the one started here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // Compose keeps the main thread's Choreographer of the JVM's first program start
        // (AndroidUiDispatcher.CurrentThread) while each test starts Robolectric's clock and main
        // queue again. After a test in which an episode played, the screen recomposing till its
        // end, that Choreographer kept a frame scheduled whose message the reset queue dropped (no
        // frame was asked for again) and a last frame time later than the new clock ("frame time
        // goes backward"): the new start's screen stayed on the splash. Both start over here.
        val dispatcher = AndroidUiDispatcher.CurrentThread[ContinuationInterceptor] as AndroidUiDispatcher
        val choreographer = dispatcher.choreographer
        ReflectionHelpers.setField(choreographer, "mLastFrameTimeNanos", 0L)
        ReflectionHelpers.setField(choreographer, "mFrameScheduled", false)
        // That dispatcher marks its task and frame messages posted until they run. A test that
        // ended with one posted (one that failed while an episode played) had it dropped with
        // the main queue: still marked, the dispatcher posted no other, nothing of Compose ran
        // and the next start's screen read empty ([]). What it marks as posted is posted again.
        val dispatch = ReflectionHelpers.getField<Any>(dispatcher, "dispatchCallback")
        synchronized(ReflectionHelpers.getField<Any>(dispatcher, "lock")) {
            if (ReflectionHelpers.getField(dispatcher, "scheduledTrampolineDispatch")) ReflectionHelpers.getField<Handler>(dispatcher, "handler").post(dispatch as Runnable)
            if (ReflectionHelpers.getField(dispatcher, "scheduledFrameDispatch")) {
                choreographer.removeFrameCallback(dispatch as Choreographer.FrameCallback)
                choreographer.postFrameCallback(dispatch)
            }
        }
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).setup()
    }
    /**
     * Runs the main looper until the text on screen has stayed the same for two seconds (the
     * start-up sequence has finished and the first screen has loaded) or [maxSeconds] have passed.
     */
    fun settle(root: View, maxSeconds: Long): List<String> {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + maxSeconds * 1000
        val frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        var last = allTexts(root)
        var stableSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            // A frame, as the device draws one: Compose measures and lays out (a lazy list
            // composes its items) when its view is drawn.
            root.draw(Canvas(frame))
            val now = allTexts(root)
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (now.isNotEmpty() && System.currentTimeMillis() - stableSince > 2000) {
                break
            }
        }
        return last
    }

    /**
     * Runs the main looper until [condition] holds; fails after [seconds], naming the texts of
     * [shown] when given.
     */
    fun awaitUntil(seconds: Long = 20, shown: View? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out" + (shown?.let { " on ${allTexts(it)}" } ?: ""))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Signs up [email] and completes its profile in the account module, as its sign-up screens do:
     * logged from then on. Returns the bearer header the content API takes for this user.
     */
    fun signUp(email: String, password: String = "secret-pass"): String {
        val koin = AuthKoinContext.koinApp!!.koin
        val created = ArrayList<SignUpCreateAccountStatus>()
        koin.get<SignUpCreateAccountViewModel>().run {
            screenStatus.observeForever { created.add(it) }
            createUser(email, password)
        }
        awaitUntil { created.any { it is SignUpCreateAccountSuccessStatus || it is SignUpCreateAccountErrorStatus } }
        koin.get<SignUpFillAccountViewModel>().run {
            load((created.last() as SignUpCreateAccountSuccessStatus).user)
            fillInfo(APIUserInfo(firstName = "Noa", birthday = "04/05/1990", civility = APICivility.Madam.id), emptyList())
        }
        awaitUntil { DalnoNo.isLogged() }
        return "Bearer " + DalnoNo.getUserToken()
    }

    /** The root views of the windows shown (the activity's, then a dialog's on top of it). */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return (ReflectionHelpers.getField<Any>(global, "mViews") as List<View>).toList()
    }

    /**
     * Runs the main looper a task at a time until [done] holds (false after [maxSeconds]): under an
     * endless animation (a spinner) idling the looper never ends, each frame asking for the next.
     */
    fun stepUntil(maxSeconds: Long, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + maxSeconds * 1000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) return false
            // nothing queued: time passes (a player's clock, a timeout), without idling: a task
            // another thread posts meanwhile may start a spinner, which idling would never leave
            if (looper.nextScheduledTaskTime == Duration.ZERO) ShadowSystemClock.advanceBy(Duration.ofMillis(10)).also { Thread.sleep(10) }
            else looper.runOneTask()
        }
        return true
    }

    /**
     * Pauses what the audio service plays and steps the main looper till nothing is due: a test
     * that played ends so (or before another start), as the next start finds the main thread's
     * dispatcher (Compose's, kept across tests) with no task or frame pending that the reset
     * queue would drop, and the released player with no events left to report.
     */
    fun pauseAndQuiet(maxSeconds: Long = 20): Boolean {
        TransportBridge.service?.currentPlayer?.pause()
        return stepUntil(maxSeconds) { shadowOf(Looper.getMainLooper()).isIdle }
    }

    /**
     * Runs the main looper's tasks as they fall due until [done] holds (false after [maxSeconds]),
     * the clock moving on by a millisecond only after 100 ms with none due: other threads work on
     * in real time while work timed by the clock (a player's rendering) waits, so what the main
     * thread answers to an event lands before the clock has moved past it.
     */
    fun runDueUntil(maxSeconds: Long, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + maxSeconds * 1000
        var quietSince = System.currentTimeMillis()
        while (!done()) {
            if (System.currentTimeMillis() > deadline) return false
            val next = looper.nextScheduledTaskTime
            if (next != Duration.ZERO && next.toMillis() <= SystemClock.uptimeMillis()) { looper.runOneTask(); quietSince = System.currentTimeMillis(); continue }
            Thread.sleep(5)
            if (System.currentTimeMillis() - quietSince > 100) { looper.idleFor(Duration.ofMillis(1)); quietSince = System.currentTimeMillis() }
        }
        return true
    }

    fun saveScreen(root: View, out: File) {
        out.absoluteFile.parentFile?.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The texts on screen. Compose measures and lays out changed content when its view draws, and
     * Robolectric's windows never draw: each Compose view is measured and laid out here first.
     */
    fun allTexts(view: View): List<String> {
        val out = mutableListOf<String>()
        if (view is ViewRootForTest) {
            view.measureAndLayoutForTest()
            collect(view.semanticsOwner.rootSemanticsNode, out)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) out += allTexts(view.getChildAt(i))
        return out
    }

    /**
     * Clicks the first node on screen whose text or content description is [text], through the
     * nearest node at or above it that takes clicks, as a user's tap would; false if none is shown.
     */
    fun click(view: View, text: String): Boolean {
        if (view is ViewRootForTest) {
            val node = find(view.semanticsOwner.rootSemanticsNode, text)
            generateSequence(node) { it.parent }
                .firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
                ?.let { return it() }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (click(view.getChildAt(i), text)) return true
        return false
    }

    /**
     * Clicks the last node on screen (in drawing order) whose text or content description is
     * [text], as [click] does: e.g. the mini player's title over the page's row of the same name.
     */
    fun clickLast(view: View, text: String): Boolean {
        fun all(node: SemanticsNode): List<SemanticsNode> =
            listOfNotNull(node.takeIf { find(it, text) === it }) + node.children.flatMap { all(it) }
        fun roots(v: View): List<SemanticsNode> = (if (v is ViewRootForTest) all(v.semanticsOwner.rootSemanticsNode) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        return generateSequence(roots(view).lastOrNull()) { it.parent }
            .firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }?.invoke() ?: false
    }

    /**
     * Clicks the [n]-th clickable part (an icon button without text, in drawing order) inside the
     * first node on screen showing [text], e.g. a row's play button; false if none is shown.
     */
    fun clickInside(view: View, text: String, n: Int): Boolean {
        if (view is ViewRootForTest) {
            fun clickables(node: SemanticsNode): List<SemanticsNode> = node.children.flatMap {
                if (it.config.getOrNull(SemanticsActions.OnClick) != null) listOf(it) else clickables(it)
            }
            find(view.semanticsOwner.rootSemanticsNode, text)?.let { clickables(it).getOrNull(n) }
                ?.let { return it.config[SemanticsActions.OnClick].action!!() }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (clickInside(view.getChildAt(i), text, n)) return true
        return false
    }

    /**
     * Touches the centre of the first node on screen whose text or content description is [text],
     * as a finger does: the touch reaches whatever is drawn there (a clickable overlay too);
     * false if none is shown.
     */
    fun tap(view: View, text: String): Boolean {
        if (view is ViewRootForTest) {
            find(view.semanticsOwner.rootSemanticsNode, text)?.let { node ->
                val centre = node.boundsInRoot.center
                val time = SystemClock.uptimeMillis()
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                    view.view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, centre.x, centre.y, 0))
                }
                return true
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (tap(view.getChildAt(i), text)) return true
        return false
    }

    /** Types [text] into the first editable field on screen, as the keyboard does; false if none is shown. */
    fun type(view: View, text: String): Boolean {
        if (view is ViewRootForTest) {
            fun editable(node: SemanticsNode): SemanticsNode? =
                if (node.config.getOrNull(SemanticsActions.SetText) != null) node else node.children.firstNotNullOfOrNull { editable(it) }
            editable(view.semanticsOwner.rootSemanticsNode)?.let { return it.config[SemanticsActions.SetText].action!!(AnnotatedString(text)) }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (type(view.getChildAt(i), text)) return true
        return false
    }

    /**
     * Clicks the first clickable node that comes after the node showing [text] in the screen's
     * order, as a user taps the switch beside its label; false if none is shown.
     */
    fun clickAfter(view: View, text: String): Boolean {
        if (view is ViewRootForTest) {
            fun flat(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flat(it) }
            val nodes = flat(view.semanticsOwner.rootSemanticsNode)
            val label = find(view.semanticsOwner.rootSemanticsNode, text)
            val at = nodes.indexOfFirst { it.id == label?.id }
            if (at >= 0) nodes.drop(at + 1).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
                ?.let { return it.config[SemanticsActions.OnClick].action!!() }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (clickAfter(view.getChildAt(i), text)) return true
        return false
    }

    /**
     * Whether the switch that comes after the node showing [text] (the node [clickAfter] taps)
     * shows on, its thumb drawn past its middle; null if none is shown.
     */
    fun switchOnAfter(view: View, text: String): Boolean? {
        if (view is ViewRootForTest) {
            fun flat(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flat(it) }
            val nodes = flat(view.semanticsOwner.rootSemanticsNode)
            val label = find(view.semanticsOwner.rootSemanticsNode, text)
            val at = nodes.indexOfFirst { it.id == label?.id }
            if (at >= 0) nodes.drop(at + 1).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }?.let { switch ->
                val thumb = (switch.layoutInfo as SemanticsInfo).childrenInfo.firstOrNull() ?: return null
                return thumb.coordinates.boundsInRoot().center.x > switch.boundsInRoot.center.x
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) switchOnAfter(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun find(node: SemanticsNode, text: String): SemanticsNode? {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        if (text in texts) return node
        return node.children.firstNotNullOfOrNull { find(it, text) }
    }

    fun collect(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { collect(it, out) }
    }
}
