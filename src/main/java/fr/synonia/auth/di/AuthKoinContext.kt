/*
 * Holds the library's own Koin application; it stays null until registered.
 */
package fr.synonia.auth.di

import org.koin.core.KoinApplication

internal object AuthKoinContext {
    var koinApp: KoinApplication? = null
}
