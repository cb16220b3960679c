package app.di2

import app.auto.AutoSessionManager
import app.cast.PlaybackManager
import app.deeplink.DeeplinkParser
import app.features.FeatureFlagManager
import modules.ModuleDeclarations
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object AppModules {
    /**
     * The definitions this module holds are chosen by ModuleDeclarations kind 5.
     */
    val relatiaModule = module(moduleDeclaration = ModuleDeclarations(5))

    /**
     * What the app's main module (H_2 case 3) includes: the types its definitions and the start
     * path resolve that no other module registers.
     */
    val baseModule = module {
        single { FeatureFlagManager() }
        single { AutoSessionManager(androidContext()) }
        single { DeeplinkParser(androidContext()) }
        single { PlaybackManager(get(), get()) }
    }
}
