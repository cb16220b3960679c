/*
 * Forwards session-side controller events to a ControllerCallbackBinder, turning each domain
 * object (buttons, commands, results, player info, errors) into a Bundle before the call. The
 * integer interfaceVersion2 acts as the controller's interface version and picks between newer and
 * older binder calls: below 7, media button preferences are sent as a filtered custom layout, and
 * from 2 upward, player info goes through the exclusions-based call. Equality and hashing both use
 * interfaceVersion.asBinder(), so two stubs that wrap the same remote binder count as the same key
 * in maps and sets.
 */
package app.mediasession

import android.app.PendingIntent
import android.os.Bundle
import app.dispatch5.Assertions
import com.google.common.collect.ImmutableList
import java.util.Objects

class ControllerCallbackStub(val interfaceVersion: ControllerCallbackBinder, val interfaceVersion2: Int) : ControllerCallback {

    override fun onSetMediaButtonPreferences(seq: Int, list: List<CommandButton>) {
        // From version 7 upward, the full button list is sent unchanged, with each button
        // serialised in list order.
        if (interfaceVersion2 >= 7) {
            val builder = ImmutableList.builder<Bundle>()
            for (index in list.indices) {
                builder.add(list[index].toBundle())
            }
            interfaceVersion.onSetMediaButtonPreferences(seq, builder.build())
            return
        }
        // Older controllers only take a custom layout, so the list is first reduced by
        // CommandButton.filterForLegacy with both flags set, and then goes to onSetCustomLayout.
        val filterForLegacy = CommandButton.filterForLegacy(list, true, true)
        val builder2 = ImmutableList.builder<Bundle>()
        for (index in filterForLegacy.indices) {
            builder2.add(filterForLegacy[index].toBundle())
        }
        interfaceVersion.onSetCustomLayout(seq, builder2.build())
    }

    override fun onSetCustomLayout(seq: Int, list: List<CommandButton>) {
        val builder = ImmutableList.builder<Bundle>()
        for (index in list.indices) {
            builder.add(list[index].toBundle())
        }
        val build = builder.build()
        interfaceVersion.onSetCustomLayout(seq, build)
    }

    override fun onCustomCommand(seq: Int, bundle: Bundle, command: SessionCommand) {
        val bundle2 = command.toBundle()
        interfaceVersion.onCustomCommand(seq, bundle2, bundle)
    }

    override fun onExtrasChanged(seq: Int, bundle: Bundle) {
        interfaceVersion.onExtrasChanged(seq, bundle)
    }

    override fun onPeriodicSessionPositionInfoChanged(seq: Int, request: PositionInfoRequest, includeMediaItem: Boolean, includeTimeline: Boolean, version: Int) {
        // Filters by the two include flags and serialises with the version passed in, not with
        // interfaceVersion2.
        val bundle = request.filter(includeMediaItem, includeTimeline).toBundle(version)
        interfaceVersion.onPeriodicSessionPositionInfoChanged(seq, bundle)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The runtime class must match exactly, so a subclass instance never equals this stub. The
        // version number plays no part in equality.
        if (other == null || other.javaClass != ControllerCallbackStub::class.java) {
            return false
        }
        val that = other as ControllerCallbackStub
        return Objects.equals(interfaceVersion.asBinder(), that.interfaceVersion.asBinder())
    }

    override fun onLibraryResult(seq: Int, result: LibraryResult) {
        val bundle = result.toBundle()
        interfaceVersion.onLibraryResult(seq, bundle)
    }

    override fun onSessionResult(seq: Int, result: SessionResult) {
        val bundle = result.toBundle()
        interfaceVersion.onSessionResult(seq, bundle)
    }

    override fun onPlayerInfoChanged(seq: Int, playerInfo: PlayerInfo, commands: com.bitmovin.media3.common.f0_2, excludeTimeline: Boolean, excludeTracks: Boolean) {
        // A version of 0 fails this check and throws before anything is sent.
        Assertions.checkState(interfaceVersion2 != 0)
        // True when the caller excludes the timeline or the commands lack 17. For example,
        // excludeTimeline false with no command 17 gives true.
        val isTimelineChanged = excludeTimeline || !commands.contains(17)
        // Works the same way for tracks, using command 30.
        val isPlaybackStateChanged = excludeTracks || !commands.contains(30)
        if (interfaceVersion2 >= 2) {
            val filtered = playerInfo.filterByAvailableCommands(commands, excludeTimeline, excludeTracks)
            val bundle: Bundle
            if (interfaceVersion is LegacyControllerCallback) {
                // In-process controllers receive the player info through a binder instead of a bundle copy.
                bundle = Bundle()
                val binder = PlayerInfoBinder(filtered)
                bundle.putBinder(PlayerInfo.IN_PROCESS_BINDER_KEY, binder)
            } else {
                // Serialises with the controller's own version, so the bundle layout matches what
                // that controller reads.
                bundle = filtered.toBundle(interfaceVersion2)
            }
            interfaceVersion.onPlayerInfoChangedWithExclusions(seq, bundle, PlayerInfoExclusions(isTimelineChanged, isPlaybackStateChanged).toBundle())
            return
        }
        // Below version 2, tracks are always filtered out (true is passed), and only the timeline
        // flag travels as its own argument.
        interfaceVersion.onPlayerInfoChanged(seq, playerInfo.filterByAvailableCommands(commands, excludeTimeline, true).toBundle(interfaceVersion2), isTimelineChanged)
    }

    override fun hashCode(): Int {
        // Hashes the same binder that equals compares, which keeps hashCode consistent with
        // equals.
        return Objects.hash(interfaceVersion.asBinder())
    }

    override fun release() {
        kotlin.jvm.internal.A_2.m(interfaceVersion)
    }

    override fun onAvailableCommandsChangedFromPlayer(seq: Int, commands: com.bitmovin.media3.common.f0_2) {
        val bundle = commands.toBundle()
        interfaceVersion.onAvailableCommandsChangedFromPlayer(seq, bundle)
    }

    override fun onAvailableCommandsChangedFromSession(seq: Int, commands: SessionCommands, playerCommands: com.bitmovin.media3.common.f0_2) {
        val bundle = commands.toBundle()
        val bundle2 = playerCommands.toBundle()
        interfaceVersion.onAvailableCommandsChangedFromSession(seq, bundle, bundle2)
    }

    override fun onError(seq: Int, error: PlaybackError) {
        val bundle = error.toBundle()
        interfaceVersion.onError(seq, bundle)
    }

    override fun onRenderedFirstFrame(seq: Int) {
        interfaceVersion.onRenderedFirstFrame(seq)
    }

    override fun onSessionActivityChanged(seq: Int, intent: PendingIntent) {
        interfaceVersion.onSessionActivityChanged(seq, intent)
    }
}
