package app.di2

import app.auto.AutoSessionManager
import app.cast.PlaybackManager
import app.deeplink.DeeplinkParser
import app.dispatch3.DispatchFunction
import app.features.FeatureFlagManager
import app.player2.AppCheckTokenProvider
import app.player2.NoAppCheckTokenProvider
import modules.ModuleDeclarations
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {
    /**
     * The definitions this module holds are chosen by ModuleDeclarations kind 5.
     */
    val relatiaModule = module(moduleDeclaration = ModuleDeclarations(5))

    /**
     * What the app's main module (AppLambdas case 3) includes: the types its definitions and the start
     * path resolve that no other module registers.
     */
    val baseModule = module {
        single { FeatureFlagManager() }
        single { AutoSessionManager(androidContext()) }
        single { DeeplinkParser(androidContext()) }
        single { PlaybackManager(get(), get()) }
        // The video module: DispatchFunction's registration branch (any kind it does not list).
        includes(module(moduleDeclaration = DispatchFunction(29) as Module.() -> Unit))
        // Firebase App Check is not served here: the token service is asked without a token.
        single<AppCheckTokenProvider> { NoAppCheckTokenProvider() }
    }
}
