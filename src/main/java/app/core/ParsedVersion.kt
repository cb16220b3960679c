/*
 * Splits a version string on "-" into a dotted number part and an optional suffix, then fills
 * major, minor, patches, build type and build increment. Any parse failure resets every field to
 * its default and logs the string.
 */
package app.core

import timber.log.Timber

class ParsedVersion(val version: String) {
    var major = 0
        private set
    var minor = 0
        private set
    var patches = 0
        private set

    var buildType = BuildType.Unknown
        private set
    var buildIncrement = 0
        private set
    init {
        try {
            val split = version.split("-")
            // Without a dash, "4.2" becomes 4.2.0 Release. With one dash, as in "4.2.1-x.7", the
            // numbers are parsed and then the suffix. More than one dash throws into the catch.
            when (split.count()) {
                1 -> {
                    buildType = BuildType.Release
                    parseNumbers(split[0])
                }
                2 -> {
                    parseNumbers(split[0])
                    parseBuildSuffix(split[1])
                }
                else -> {
                    throw RuntimeException("Can't parse")
                }
            }
        } catch (e: Exception) {
            // The reset is needed because parseNumbers may already have set some fields before the
            // suffix fails.
            major = 0
            minor = 0
            patches = 0
            buildType = BuildType.Unknown
            buildIncrement = 0

            Timber.tag("ParsedVersion").d("Unparsable verion: $version")
        }
    }

    fun parseNumbers(numbers: String) {
        val split = numbers.split(".")
        when {
            // Two parts leave patches at 0. A non-numeric part makes toInt throw, and the init
            // block catches it.
            split.count() == 2 -> {
                major = split[0].toInt()
                minor = split[1].toInt()
                patches = 0
            }
            split.count() == 3 -> {
                major = split[0].toInt()
                minor = split[1].toInt()
                patches = split[2].toInt()
            }
            else -> {
                throw RuntimeException("Can't parse")
            }
        }
    }

    fun parseBuildSuffix(buildSuffix: String) {
        val split = buildSuffix.split(".")
        when (split.count()) {
            // With no dotted part in the suffix, buildIncrement stays 0.
            1 -> {
                buildType = BuildType.getVersionBuild(split[0])
            }
            2 -> {
                buildType = BuildType.getVersionBuild(split[0])
                buildIncrement = split[1].toInt()
            }
            else -> {
                throw RuntimeException("Can't parse")
            }
        }
    }
}
