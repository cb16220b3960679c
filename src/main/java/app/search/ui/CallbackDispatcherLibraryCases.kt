// Cases of CallbackDispatcher that nothing in the app constructs; they call Compose text's (FontFamilyResolverImpl, TypefaceRequestCache, EditProcessor lambdas), kotlinx.coroutines' (the Android handler dispatcher, the mutex) and the Bitmovin player and analytics SDKs' internals that have no public equivalent.
// Moved here from CallbackDispatcher.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.search.ui

import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.internal.InternalEventEmitter
import app.handler.PendingHandler
import app.invalidation.DispatchRunnable
import app.sync.CoroutineMutex
import app.sync.LockRequest
import fr.zenrevan.nrjnetwork.model.Brand
import podcast.tab.PodcastTabNavigator
import analytics.dtos.AdErrorInfo
import analytics.dtos.SubtitleTrack2
import analytics.enums.ErrorSeverity
import analytics.listeners.AdErrorEvent2
import android.view.View
import androidx.datastore.preferences.core.MutablePreferences
import androidx.navigation.fragment.findNavController
import app.ads.AdListener
import app.binding.LoginBinding
import app.connection.DatabaseConnection
import app.db.SqliteDatabase
import app.dispatch3.SqlBindArgs
import app.heartbeat.HeartBeatStore
import app.keyboard.KeyboardUtils
import app.login.LoginCompletedEvent
import app.login.LoginDisabledEvent
import app.login.LoginErrorEvent
import app.login.LoginNavigateToSignUpEvent
import app.login.LoginNavigateWithFlagEvent
import app.login.LoginNavigation
import app.login.LoginPasswordStepEvent
import app.login.LoginResultEvent
import app.login.LoginToSignUpDirection
import app.login.LoginUiEvent
import app.player.AdEventMapper
import app.player.state.AdSessionHolder
import app.player.state.ErrorState
import app.player.state.PlayerStateMachine
import app.player.state.SampleTriggerListener
import app.resume.ResumePointDaoImpl
import app.signup.SignUpCreationErrorEvent
import app.signup.SignUpCreationEvent
import app.signup.SignUpCreationLoadingEvent
import app.signup.SignUpCreationSuccessEvent
import app.signup.SignUpFragmentDirections
import app.signup.SignUpUiState
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.ui.login.LoginFragment
import fr.synonia.auth.ui.signup.SignUpCreateLinkAccountFragment
import listener.ErrorDialogs
import dalnono.resources.StringResources

            /**
             * Passes the resolver (receiver), the typeface request (payload) and the function in
             * p1, in that order, to FontFamilyResolverImpl.a and returns its result unchanged.
             */
            22 -> {
                val typefaceResult = p1 as Function1<Any?, Any?>
                val request = receiver as FontFamilyResolverImpl
                val typefaceRequest = payload as TypefaceRequest
                val result = FontFamilyResolverImpl.a(request, typefaceRequest, typefaceResult)
                return result
            }
            /**
             * Same shape for the typeface cache: receiver is the cache, payload the request and p1
             * the typeface result, and the call's result is returned.
             */
            23 -> {
                val request = payload as TypefaceRequest
                val typefaceResult = p1 as TypefaceResult
                val result = TypefaceRequestCache.a(receiver as TypefaceRequestCache, request, typefaceResult)
                return result
            }
            /**
             * Passes receiver, the edit processor from payload and the edit command from p1, in
             * that order, and returns the result.
             */
            24 -> {
                val processor = payload as EditProcessor
                val command = p1 as EditCommand
                val result = EditProcessor.a(receiver as EditCommand, processor, command)
                return result
            }
            /**
             * payload is the player's internal event emitter and p1 a source load event. Both go
             * with receiver to the analytics call, and its result is returned.
             */
            28 -> {
                val emitter = payload as InternalEventEmitter
                val load = p1 as SourceEvent.Load
                val result = com.bitmovin.player.analytics.a.g_2.b(
                    receiver as com.bitmovin.player.analytics.a.g_2,
                    emitter,
                    load
                )
                return result
            }
            else -> {
                // Every case label not matched above ends here. payload must be a source config
                // and p1 an offline error, or the casts throw ClassCastException.
                val config = payload as SourceConfig
                val error = p1 as OfflineEvent.Error
                return com.bitmovin.player.core.G0.g_2.b(receiver as OfflineContentManagerListener, config, error)
            }

            /**
             * Removes the token runnable in payload from the pending handler's queue, so it does
             * not run later.
             */
            13 -> {
                val error = p1 as Throwable?
                val pending = receiver as PendingHandler
                val token = payload as DispatchRunnable
                pending.handler.removeCallbacks(token)
                return Unit
            }
            /**
             * Releases the coroutine mutex (receiver) for the owner recorded in the lock request.
             */
            17 -> {
                val error = p1 as Throwable?
                val owner = (payload as LockRequest).owner
                (receiver as CoroutineMutex).unlock(owner)
                return Unit
            }

            // Moved from CallbackDispatcher.kt as they stood: cases 2 and 14 handle another version's login and
            // sign-up fragments (their LoginUiEvent and SignUpCreationEvent families are absent; fr/synonia/auth has
            // LoginStatus and SignUpCreateAccountStatus with other cases); 6 and 7 SQLite's database wrapper, 8-10 the
            // player's ad-event mapper, 12 Firebase's heartbeat store, 19 and 20 the video analytics collector, 21 the
            // generated Room DAO's entity handler, all internals with no public equivalent.
            2 -> {
                // The login fragment reacts by event type. An event of no listed type changes
                // nothing, and the case still returns Unit.
                val event = p1 as LoginUiEvent
                val f = receiver as LoginFragment
                when (event) {
                    is LoginCompletedEvent -> {
                        f.hideLoading()
                        f.onLoginCompleted()
                    }
                    is LoginPasswordStepEvent -> {
                        // payload must be the view that the keyboard is hidden from.
                        val view = payload as android.view.View
                        KeyboardUtils.hideKeyboardFrom(f, view)
                        f.hideLoading()
                        // The password step moves the screen to its second stage. It hides the
                        // onboarding text and the continue, or, Google, later and close controls.
                        // It shows the icons, the password field, the forgotten-password link, the
                        // connect button and the back arrow. It disables the username field so the
                        // name can't change. Every change goes through the nullable binding, so
                        // with no binding none of them happen.
                        f.binding?.txtLoginOnBoardingText?.visibility = android.view.View.GONE
                        f.binding?.imgLoginIcons?.visibility = android.view.View.VISIBLE
                        f.binding?.tilLoginUsername?.setEnabled(false)
                        f.binding?.btnLoginContinue?.visibility = android.view.View.GONE
                        f.binding?.tilLoginPassword?.visibility = android.view.View.VISIBLE
                        f.binding?.txtLoginForgottenPassword?.visibility = android.view.View.VISIBLE
                        f.binding?.btnLoginConnect?.visibility = android.view.View.VISIBLE
                        f.binding?.txtLoginOr?.visibility = android.view.View.GONE
                        f.binding?.btnLoginGoogle?.visibility = android.view.View.GONE
                        f.binding?.btnLoginLater?.visibility = android.view.View.GONE
                        f.binding?.imgLoginClose?.visibility = android.view.View.GONE
                        f.binding?.imgLoginBack?.visibility = android.view.View.VISIBLE
                    }
                    is LoginNavigateToSignUpEvent -> {
                        // Navigate with the typed username
                        val nav = LoginToSignUpDirection(
                            f.binding?.editLoginUsername?.text.toString(),
                            false,
                            f.args.isFromOnboarding
                        )
                        // Goes to sign-up with the typed username, the flag false and the
                        // onboarding flag from the fragment's arguments. When the binding or the
                        // field is null, toString on the null gives the text null as the username.
                        f.findNavController().navigate(nav)
                    }
                    is LoginNavigateWithFlagEvent -> {
                        // Hides the keyboard from the view in payload before navigating.
                        KeyboardUtils.hideKeyboardFrom(f, payload as android.view.View)
                        // Same navigation, with the flag set
                        val nav = LoginToSignUpDirection(
                            f.binding?.editLoginUsername?.text.toString(),
                            true,
                            f.args.isFromOnboarding
                        )
                        // Differs from the previous branch only in the flag, which is true here.
                        f.findNavController().navigate(nav)
                    }
                    is LoginResultEvent -> {
                        f.hideLoading()
                        val result = event as LoginResultEvent
                        // needsFillAccount sends the user on to the fill-account screen with the
                        // returned account; otherwise the login counts as finished.
                        if (result.needsFillAccount) {
                            // Navigate to fill account
                            val nav = LoginNavigation.actionLoginFragmentToSignUpFillAccountFragment(
                                result.account,
                                f.args.isFromOnboarding
                            )
                            f.findNavController().navigate(nav)
                        } else {
                            // Success - close activity
                            val activity = f.activity
                            // A detached fragment has no activity, so no success is recorded and
                            // nothing closes.
                            if (activity != null) {
                                DalnoNo.setSuccessLogin()
                                activity.finish()
                            }
                        }
                    }
                    is LoginErrorEvent -> {
                        f.hideLoading()
                        val error = event as LoginErrorEvent
                        // Errors are shown by kind. An API error shows its own message in a
                        // dialog, field errors go onto the matching inputs, and any other
                        // exception shows the generic login error string.
                        when (error.exception) {
                            is DalnoNoApiError -> {
                                val apiError = error.exception as DalnoNoApiError
                                ErrorDialogs.showError(f.requireContext(), apiError.displayMessage)
                            }
                            is DalnoNoFieldErrors -> {
                                val fieldErrors = error.exception as DalnoNoFieldErrors
                                // Email errors go on the username field and Password1 errors on
                                // the password field; errors for any other field are dropped. With
                                // several errors for one field, the last one set stays visible.
                                fieldErrors.fieldErrors.forEach { fieldError ->
                                    when (fieldError.field) {
                                        DalnoNoField.Email -> {
                                            f.binding?.tilLoginUsername?.error = fieldError.displayMessage
                                        }
                                        DalnoNoField.Password1 -> {
                                            f.binding?.tilLoginPassword?.error = fieldError.displayMessage
                                        }
                                        else -> {}
                                    }
                                }
                            }
                            else -> {
                                ErrorDialogs.showError(f.requireContext(), f.getString(StringResources.dalnono_message_error_login))
                            }
                        }
                    }
                    is LoginDisabledEvent -> {
                        // Disables the continue, connect and Google buttons together.
                        f.binding?.btnLoginContinue?.setEnabled(false)
                        f.binding?.btnLoginConnect?.setEnabled(false)
                        f.binding?.btnLoginGoogle?.setEnabled(false)
                    }
                }
                return Unit
            }
            /**
             * Runs the SQL string in receiver on the database in p1, with the optional bind
             * arguments in payload; a null array is passed on as null.
             */
            6 -> {
                val dbWrapper = p1 as SqliteDatabase
                dbWrapper.execSQL(receiver as String, payload as Array<Any?>?)
                return Unit
            }
            7 -> {
                val dbWrapper = p1 as SqliteDatabase
                val wrapperStmt = receiver as SqlBindArgs
                // Compiles the SQL held by the bind-args holder into a statement on the database
                // in p1.
                val stmt = dbWrapper.compileStatement(wrapperStmt.sql)
                val size = wrapperStmt.bindingTypes.size
                // Binding slots start at index 1
                for (i in 1 until size) {
                    when (wrapperStmt.bindingTypes[i]) {
                        1 -> stmt.bindLong(i, wrapperStmt.longArgs[i])
                        2 -> stmt.bindDouble(i, wrapperStmt.doubleArgs[i])
                        // A null in the string or blob array at a slot typed 3 or 4 throws
                        // NullPointerException through !!.
                        3 -> stmt.bindString(i, wrapperStmt.stringArgs[i]!!)
                        4 -> stmt.bindBlob(i, wrapperStmt.blobArgs[i]!!)
                        5 -> stmt.bindNull(i)
                    }
                }
                // Hands the bound statement to the function in payload and returns that function's
                // result.
                return (payload as Function1<Any?, Any?>).invoke(stmt)
            }
            /**
             * Converts the player ad with the mapper's ad mapper and reports it to the listener in
             * p1 as started.
             */
            8 -> {
                val listener = p1 as AdListener
                val mapper = receiver as AdEventMapper
                val ad = payload as Ad
                listener.onAdStarted(mapper.adMapper.fromPlayerAd(ad))
                return Unit
            }
            /**
             * Reports the quartile carried by the quartile event, after conversion by the mapper's
             * quartile mapper.
             */
            9 -> {
                val listener = p1 as AdListener
                val mapper = receiver as AdEventMapper
                val quartile = (payload as PlayerEvent.AdQuartile).quartile
                listener.onAdQuartile(mapper.adQuartileMapper.FromPlayerAdQuartile(quartile))
                return Unit
            }
            /**
             * Reports the start of the ad break, after conversion by the mapper's ad-break mapper.
             */
            10 -> {
                val listener = p1 as AdListener
                val mapper = receiver as AdEventMapper
                val adBreak = payload as AdBreak
                listener.onAdBreakStarted(mapper.adBreakMapper.fromPlayerAdConfiguration(adBreak))
                return Unit
            }
            /**
             * Writes the string from payload under the store's key into the preferences being
             * edited. It then calls the store's onValueSet with the edited preferences and the
             * value, so the key is already set when that call runs. Returns null rather than Unit.
             */
            12 -> {
                val editor = p1 as MutablePreferences
                val store = receiver as HeartBeatStore
                val key = HeartBeatStore.KEY_VALUE
                val value = payload as String
                editor.set(key, value)
                store.onValueSet(editor, value)
                return null
            }
            14 -> {
                // Handles the sign-up fragment's events by type; an event of no listed type
                // changes nothing.
                val event = p1 as SignUpCreationEvent
                val f = receiver as SignUpCreateLinkAccountFragment
                when (event) {
                    is SignUpCreationSuccessEvent -> {
                        // Success and error both re-enable the continue button that the loading
                        // event disables.
                        f.binding?.btnSignUpCreationContinue?.setEnabled(true)
                        val success = event as SignUpCreationSuccessEvent
                        if (success.needsFillAccount) {
                            // Navigate to fill account
                            val fragmentState = (f.argsLazy as Lazy<*>).value as SignUpUiState
                            // The onboarding flag comes from the fragment's lazily held state;
                            // reading value runs the lazy's initialiser if it has not run yet.
                            val nav = SignUpFragmentDirections.actionSignUpCreateLinkAccountFragmentToSignUpFillAccountFragment(
                                success.account,
                                fragmentState.isFromOnboarding
                            )
                            f.findNavController().navigate(nav)
                            // The keyboard is hidden from the payload view only on the
                            // fill-account path, and only after navigation.
                            KeyboardUtils.hideKeyboardFrom(f, payload as android.view.View)
                        } else {
                            // Success - close activity
                            val activity = f.activity
                            // As in the login case, a detached fragment records no success and
                            // closes nothing.
                            if (activity != null) {
                                DalnoNo.setSuccessLogin()
                                activity.finish()
                            }
                        }
                    }
                    is SignUpCreationErrorEvent -> {
                        f.binding?.btnSignUpCreationContinue?.setEnabled(true)
                        val error = event as SignUpCreationErrorEvent
                        // Error display follows the login case, but field errors go on the sign-up
                        // username and password fields and the generic text is the creation error
                        // string.
                        when (error.exception) {
                            is DalnoNoApiError -> {
                                val apiError = error.exception as DalnoNoApiError
                                ErrorDialogs.showError(f.requireContext(), apiError.displayMessage)
                            }
                            is DalnoNoFieldErrors -> {
                                val fieldErrors = error.exception as DalnoNoFieldErrors
                                fieldErrors.fieldErrors.forEach { fieldError ->
                                    when (fieldError.field) {
                                        DalnoNoField.Email -> {
                                            f.binding?.tilSignUpCreationUsername?.error = fieldError.displayMessage
                                        }
                                        DalnoNoField.Password1 -> {
                                            f.binding?.tilSignUpCreationPassword?.error = fieldError.displayMessage
                                        }
                                        else -> {}
                                    }
                                }
                            }
                            else -> {
                                ErrorDialogs.showError(f.requireContext(), f.getString(StringResources.dalnono_message_error_create))
                            }
                        }
                    }
                    is SignUpCreationLoadingEvent -> {
                        f.binding?.btnSignUpCreationContinue?.setEnabled(false)
                    }
                }
                return Unit
            }
            /**
             * Reports an ad error to the handler in p1 under the impression id of the session's
             * current ad.
             */
            19 -> {
                val errorHandler = p1 as AdErrorEvent2
                val manager = receiver as AdSessionHolder
                val sessionId = manager.adState.currentAd.impressionId
                // With a null error info, code, message and details are all null and severity is
                // CRITICAL. An info whose severity is null also gives CRITICAL.
                val errorInfo = payload as AdErrorInfo?
                val code = errorInfo?.code
                val message = errorInfo?.message as String?
                val details = errorInfo?.details
                val severity = errorInfo?.severity as ErrorSeverity? ?: ErrorSeverity.CRITICAL
                errorHandler.onError(sessionId, code, message, details, severity)
                return Unit
            }
            /**
             * Passes the state machine in receiver and the current subtitle track of the state in
             * payload to the listener's subtitle-change callback; current must be a subtitle
             * track, or the cast throws.
             */
            20 -> {
                val subtitlesStateFlow = p1 as SampleTriggerListener
                val errorState = payload as ErrorState
                val subtitle = errorState.current as SubtitleTrack2
                subtitlesStateFlow.onSubtitleChange(receiver as PlayerStateMachine, subtitle)
                return Unit
            }
            /**
             * The DAO's entity handler processes all ids in payload on the given connection in one
             * call, and the list may hold nulls.
             */
            21 -> {
                val connection = p1 as DatabaseConnection
                val daoImpl = receiver as ResumePointDaoImpl
                val ids = payload as List<String?>
                daoImpl.entityHandler.handleMultiple(connection, ids)
                return Unit
            }
            // Case 11 (moved as it stood): it reads loadPodcastTab(slug, autoPlay) of another version's
            // PodcastTabNavigator; the app's navigator loads its tab with loadPodcastItem(brand) and has no autoplay.
            11 -> {
                // Loads the tab for the slug of the brand currently held in the state, with
                // autoplay set by the flag in p1.
                val shouldAutoPlay = p1 as Boolean
                val mutableState = receiver as MutableState<*>
                // With no brand in the state nothing loads; the case returns Unit either way.
                val brand = mutableState.value as Brand?
                if (brand != null) {
                    val slug = brand.slug
                    (payload as PodcastTabNavigator).loadPodcastTab(slug, shouldAutoPlay)
                }
                return Unit
            }
