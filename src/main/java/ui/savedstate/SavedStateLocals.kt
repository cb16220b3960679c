/*
 * Resolves the SavedStateRegistryOwner composition local once, reflectively, from the Compose UI
 * accessor. A reflection failure, a Deprecated accessor or a result that is not a
 * ProvidableCompositionLocal all lead to a static local that throws when read without a provider.
 */
package ui.savedstate

import kotlin.Deprecated
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.savedstate.SavedStateRegistryOwner

internal object SavedStateLocals {
    val LocalSavedStateRegistryOwner: ProvidableCompositionLocal<SavedStateRegistryOwner> =
        runCatching {
            // A null class loader makes this throw, and runCatching turns that into the fallback.
            val classLoader = SavedStateRegistryOwner::class.java.classLoader!!

            // The accessor is not used when it carries the Deprecated annotation; the fallback local is used then.
            classLoader
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalSavedStateRegistryOwner")
                .let { method ->
                    var isAnnotated = false
                    // return@forEach moves on to the next annotation rather than ending the loop,
                    // and the flag stays true once any annotation matches.
                    method.annotations.forEach { annotation ->
                        val isMarkerAnnotation = annotation is Deprecated
                        if (isMarkerAnnotation) {
                            isAnnotated = true
                            return@forEach
                        }
                    }
                    if (isAnnotated) {
                        null
                    } else {
                        // Top-level Kotlin getters compile to static methods, so they are invoked
                        // with a null receiver.
                        method
                            .invoke(null)
                            ?.takeIf { it is ProvidableCompositionLocal<*> }
                    }
                }
        }
            .getOrNull() as? ProvidableCompositionLocal<SavedStateRegistryOwner>
            ?: staticCompositionLocalOf { error("No LocalSavedStateRegistryOwner provided") }
}
