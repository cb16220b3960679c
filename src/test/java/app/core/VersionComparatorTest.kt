/*
 * Checks how version strings compare and parse. The numeric parts decide first, each compared as a
 * number, then the suffix's build type, then its increment. A version that does not parse falls
 * back to zeros and an unknown build type.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionComparatorTest {

    @Test
    fun numbersThenBuildTypeThenIncrementDecide() {
        // 2.10 beats 2.9.9 because 10 is compared with 9 as a number, not as text.
        assertTrue(VersionComparator.isEqualsOrSuperior("2.10", "2.9.9"))
        // The numbers tie, so the suffix decides, and beta ranks below rc whatever the increments.
        assertFalse(VersionComparator.isEqualsOrSuperior("2.5-beta.3", "2.5-rc.1"))
        // No suffix ranks above a release candidate of the same numbers.
        assertTrue(VersionComparator.isEqualsOrSuperior("2.5", "2.5-rc.1"))
        assertTrue(VersionComparator.isEqualsOrSuperior("2.5-alpha.2", "2.5-alpha.2"))
        assertFalse(VersionComparator.isEqualsOrSuperior("2.5-alpha.1", "2.5-alpha.2"))
    }

    @Test
    fun anUnparsableVersionFallsBackToZeroAndUnknown() {
        val version = ParsedVersion("2.x-beta")
        assertEquals(listOf(0, 0, 0, 0), listOf(version.major, version.minor, version.patches, version.buildIncrement))
        assertEquals(BuildType.Unknown, version.buildType)
        // Both sides fall back to zeros, but the expected false shows the fallback does not count
        // as equal here.
        assertFalse(VersionComparator.isEqualsOrSuperior("1-2-3", "0.1"))
    }

    @Test
    fun aSuffixNamesItsBuildType() {
        assertEquals(BuildType.Alpha, ParsedVersion("3.0.1-alphabeta").buildType)
        assertEquals(BuildType.ReleaseCandidate, ParsedVersion("3.0.1-RC.4").buildType)
        assertEquals(BuildType.Feature, ParsedVersion("3.0.1-feature.2").buildType)
    }
}
