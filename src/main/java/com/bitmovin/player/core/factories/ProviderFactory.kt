/*
 * Creates a new b8.j_2 on every call.
 */
package com.bitmovin.player.core.factories

internal abstract class ProviderFactory {
    companion object {
        fun createDataProvider(): b8.j_2 = b8.j_2()
    }
}
