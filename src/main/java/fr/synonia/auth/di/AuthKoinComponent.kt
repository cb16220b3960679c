/*
 * Gives the library's internal classes Koin lookups from its own application, failing with
 * DalnoNoException until setup.
 */
package fr.synonia.auth.di

import fr.synonia.auth.api.DalnoNoException
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

internal interface AuthKoinComponent : KoinComponent {

    override fun getKoin(): Koin = AuthKoinContext.koinApp?.koin
        ?: throw DalnoNoException("DalnoNo: call setup before any lib usage")
}
