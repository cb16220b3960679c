package app.di2

import modules.ModuleDeclarations
import org.koin.dsl.module

object AppModules {
    /**
     * The definitions this module holds are chosen by ModuleDeclarations kind 5.
     */
    val relatiaModule = module(moduleDeclaration = ModuleDeclarations(5))
}
