package app.startup

import android.content.Context
import android.view.View
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.dispatch2.SwitchLambda

/**
 * Builds the view that plays the splash video once, with no controls (SwitchLambda case 4).
 * [endCallback] runs once, when the video ends or can't be played; the player is released when the
 * view leaves the screen or the lifecycle is destroyed.
 */
@Suppress("UNCHECKED_CAST")
fun splashVideoFactory(
    context: Context,
    lifecycleOwner: State<LifecycleOwner>,
    endCallback: () -> Any?
): (Context) -> View = SwitchLambda(lifecycleOwner, 4, context, endCallback) as (Context) -> View
