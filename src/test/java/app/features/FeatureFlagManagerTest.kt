/*
 * Checks the feature flag manager on two config sources: the remote config manager after a fetch
 * that carries no flags, and a map-backed RemoteConfig stub. A feature counts as active only when
 * its enabled key is true. Its params are read from their own keys either way. For a feature that
 * is off, executeFeature passes its params to the second callback. For an unknown one, it passes a
 * message and null params.
 */
package app.features

import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.RemoteConfigType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FeatureFlagManagerTest {

    /**
     * Serves each key from the map. A missing key gives null, while a value of the other type
     * would throw on the cast.
     */
    private class Params(private val values: Map<String, Any>) : RemoteConfig {
        override fun getStringParam(key: String): String? = values[key] as String?
        override fun getBooleanParam(key: String): Boolean? = values[key] as Boolean?
    }

    @Test
    fun aFetchedConfigWithoutFlagsLeavesTheDefaultBehaviour() {
        val manager = RemoteConfigManager()
        val fetched = mutableListOf<RemoteConfigType>()
        manager.fetchRemoteConfig(RemoteConfigType.App) { origin, _ -> fetched += origin }
        // The fetch callback only runs once the main looper is idled, so the assertion below needs
        // it.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(RemoteConfigType.App), fetched)

        val flags = FeatureFlagManager()
        flags.initialize(manager.getCurrentRemoteConfig())
        assertFalse(flags.isFeatureActivated(ExtendedPlayerFeature.ID))
        var behaviour = ""
        flags.executeFeature(RemoteSearchFeature.ID, { message, _ -> behaviour = message }, { message, _ -> behaviour = message })
        assertEquals("Should open local search", behaviour)
    }

    @Test
    fun aFlagSetToFalseKeepsItsParamsButStaysOff() {
        val flags = FeatureFlagManager()
        // The extended player gets segment B but enabled false, while remote search is enabled.
        flags.initialize(Params(mapOf("show_player_extended_segment" to "B", "show_player_extended_enabled" to false, "remote_search_enabled" to true)))

        assertFalse(flags.isFeatureActivated(ExtendedPlayerFeature.ID))
        assertEquals("B", flags.getParams<ExtendedPlayerParams>(ExtendedPlayerFeature.ID)?.segment)
        assertTrue(flags.isFeatureActivated(RemoteSearchFeature.ID))

        var received: Defaults? = null
        flags.executeFeature(ExtendedPlayerFeature.ID, { _, _ -> }, { _, params -> received = params })
        // assertSame: the callback receives the very params object the manager holds.
        assertSame(flags.getParams<ExtendedPlayerParams>(ExtendedPlayerFeature.ID), received)
        // An unknown feature gets the default behaviour with no params.
        flags.executeFeature("FEATURE_UNKNOWN", { _, _ -> }, { message, params -> received = params; assertEquals("Feature not available", message) })
        assertNull(received)
        // Without its segment the extended player has no params at all.
        flags.initialize(Params(mapOf("show_player_extended_enabled" to true)))
        // Initializing again replaces the earlier params, so the segment from the first config no
        // longer counts.
        assertNull(flags.getParams<ExtendedPlayerParams>(ExtendedPlayerFeature.ID))
    }
}
