// Cases of ClickActionLambda that nothing in the app constructs; they call Compose text-input
// internals (case 2: the input.* session state, registration and selection) and video SDK DRM
// internals (case 3: com.bitmovin.player.core.I.f_2, i0.p_2, E.m_2) that have no public equivalent.
// The branches are moved here as they stood in ClickActionLambda.invoke's `when (this.tag)`, with
// the imports only they used; the build skips this file (README's left-out list).
package app.dispatch2

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.source.NetworkEngine
import input.InputConfig
import input.RegistrationEntry
import input.Selection
import input.TextInputState

            2 ->
                {
                    val textInputState = this.dataSource as TextInputState
                    val selection = this.value as Selection?
                    var isDidChange = false
                    // Selection is compared by identity and text by equality; only these two count
                    // as a change.
                    if (textInputState.selection !== selection) {
                        textInputState.selection = selection
                        isDidChange = true
                    }

                    val text = this.position as String?
                    if (textInputState.text != text) {
                        textInputState.text = text
                        isDidChange = true
                    }

                    // These three fields are overwritten on every call without marking a change,
                    // so on their own they never drop the registration.
                    textInputState.inputConfig = this.viewModel2 as InputConfig?
                    textInputState.mergeHelper = this.viewModel
                    textInputState.episodeRefs = this.status as Array<Any?>?
                    val registration = textInputState.handle
                    // An outdated registration is dropped and created again.
                    if (registration != null && isDidChange) {
                        (registration as RegistrationEntry).unregister()
                        textInputState.handle = null
                        textInputState.clearHandle()
                    }
                }

            3 ->
                {
                    // The provider and DrmConfig are required; both listeners, the function and
                    // the network engine may be null.
                    val drmSessionProvider = this.dataSource as com.bitmovin.player.core.I.f_2
                    val requestListener = this.value as com.bitmovin.player.core.i0.p_2.a_2?
                    val errorListener = this.position as com.bitmovin.player.core.E.m_2?
                    return com.bitmovin.player.core.I.f_2.b(
                        drmSessionProvider,
                        this.viewModel2 as DrmConfig,
                        requestListener,
                        errorListener,
                        this.viewModel as Function1<*, *>?,
                        this.status as NetworkEngine?,
                    )
                }
