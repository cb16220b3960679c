/*
 * Shows a full-screen red background with a cropped splash image. A video view built by
 * splashVideoFactory is layered over it and stays in composition only while endVideo is false.
 * onVideoStart fires once when the screen enters composition.
 */
package app.startup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import app.search.ui.ActionLambda
import fr.zenrevan.nrj.R

@Composable
fun SplashVideo(endCallback: () -> Any?) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    // The State object stays the same across recompositions while its value follows the current
    // lifecycle owner, so the remember key below does not change when the owner does.
    val latestLifeCycleEventObserver = rememberUpdatedState(lifecycle)
    AndroidView(
        factory = remember(context, latestLifeCycleEventObserver, endCallback) {
            splashVideoFactory(context, latestLifeCycleEventObserver, endCallback)
        },
        modifier = Modifier.fillMaxSize()
    )
}

const val SPLASH_VIDEO_URL = "file:///android_asset/video_splash.mp4"

const val VIDEO_PLAYER_TAG = "VideoSplashScreen";

@Composable
fun VideoSplashScreen(onVideoStart:()->Unit, onVideoEnd:()->Unit){

    // The video stays in composition while this is false.
    var endVideo = remember { mutableStateOf(value = false) }

    // Because the key never changes, this runs once per entry into composition.
    LaunchedEffect(key1 = true, block = {
        onVideoStart()
    })

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.red)),
        contentAlignment = Alignment.TopStart
    ) {
        // This image is drawn beneath the video and cropped to fill the box.
        Image(
            painter = painterResource(id = R.drawable.splash),
            contentDescription = "splash",
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        if (!endVideo.value) {
            // Keying on onVideoEnd keeps the callback object stable across recompositions, so
            // SplashVideo does not rebuild its factory.
            SplashVideo(remember(onVideoEnd) { ActionLambda(onVideoEnd, endVideo, 6) })
        }
    }
}
