// Cases of SwitchedTask that nothing in the app constructs; they call library internals that have
// no public equivalent: Room's shared statement (kind 2), the SQLite driver (4) and framework open
// helper (25), the video SDK analytics (7, 12), Compose runtime-saveable (10), SavedState (11, 17),
// Piano analytics' advertising-id sources (14, 15), Compose's snapshot state observer (16), Compose
// text's ShaderBrushSpan (23), an SDK's device-id provider (24) and kotlinx.serialization's
// polymorphic serializer (28). The branches are moved here as they stood in SwitchedTask.invoke's
// `when (kind)`, with the imports only they used; the build skips this file (README's left-out list).
package app.invalidation

import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.provider.Settings
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.core.os.bundleOf
import app.adid.AdvertisingInfoSource
import app.adid.FallbackAdvertisingInfoSource
import app.analytics.AppInfo
import app.base.ModuleFactory
import app.collector.CollectorModule
import app.descriptors.ContextualDescriptors
import app.descriptors.Descriptor
import app.descriptors.DescriptorBuilder
import app.descriptors.OpenKind
import app.device.DeviceIdProvider
import app.driver.PendingOpen
import app.polymorphic.BaseClassSerializer
import app.polymorphic.ElementsBuilder
import app.saveable.SaveableHolder
import app.saveable.StateRegistryBridge
import app.savedstate.Recreator
import app.savedstate.RegistryOwner
import app.snapshots.ObservedScopeMap
import app.snapshots.StateObserver
import app.sqliteframework.DatabaseRefHolder
import app.sqliteframework.FrameworkOpenHelper
import app.sqliteframework.OpenHelper
import app.sqlitesupport.SupportCompat
import java.io.File

            2 -> {
                val statement = target as SharedStatement
                val query = statement.createQuery()
                statement.database.compileStatement(query)
            }

            4 -> {
                val pending = target as PendingOpen
                pending.driver.open(pending.fileName)
            }

            7 -> {
                // A null packageInfo makes the case return 0L instead of a version code.
                val packageInfo = (target as AppInfo).packageInfoSource.packageInfo
                if (packageInfo != null) {
                    // On API 28 and later the long version code is read, and on older levels the
                    // int versionCode is widened to Long, so both branches return a Long.
                    if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
                } else {
                    0L
                }
            }

            10 -> {
                val holder = target as SaveableHolder
                val saver = holder.saver
                // A null value throws IllegalArgumentException before the saver runs, so save is
                // only ever called with a non-null value.
                val value = holder.value ?: throw IllegalArgumentException("Value should be initialized")
                saver.save(holder, value)
            }

            11 -> {
                // The bundle starts empty and is filled by performSave. If nothing was written
                // into it, the case returns null instead of an empty bundle.
                val bundle = bundleOf()
                (target as StateRegistryBridge).savedStateController.performSave(bundle)
                if (!bundle.isEmpty) bundle else null
            }

            12 -> ModuleFactory.create(target as CollectorModule)

            /**
             * Case 15 runs the same call on the fallback source.
             */
            14 -> (target as AdvertisingInfoSource).`loadAdvertisingInfo$piano_analytics_release`()
            15 -> (target as FallbackAdvertisingInfoSource).`loadAdvertisingInfo$piano_analytics_release`()

            /**
             * Sends every invalidated element of every scope map to that map's onChanged. The pass
             * repeats while drainChanges returns true, so changes that arrive during a pass are
             * sent in the next one.
             */
            16 -> {
                val observer = target as StateObserver
                do {
                    // The flag is read and set under observer.lock. A pass that finds the flag
                    // already set skips sending, but it still calls drainChanges.
                    synchronized(observer.lock) {
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true
                            try {
                                val scopeMaps = observer.scopeMaps
                                val content = scopeMaps.content
                                val size = scopeMaps.size
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as ObservedScopeMap
                                    val invalidated = scopeMap.invalidated
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // Groups 0 to lastIndex are scanned. With fewer than two
                                    // metadata words, lastIndex is negative and no group is read,
                                    // but the set is still cleared.
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        var groupIndex = 0
                                        while (true) {
                                            var group = metadata[groupIndex]
                                            // the group holds at least one occupied slot
                                            if (((group.inv() shl 7) and group and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Before the last group the difference is negative,
                                                // its inv() is non-negative, and ushr 31 gives 0, so
                                                // the count is 8. At groupIndex == lastIndex the
                                                // difference is 0, inv() is -1, and ushr 31 gives 1,
                                                // so the count is 7. For example, with lastIndex 2,
                                                // groups 0 and 1 scan 8 slots each and group 2 scans
                                                // 7.
                                                val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    if ((group and 0xffL) < 128L) {
                                                        // Slot s of group g is element 8·g + s, so slot 3 of
                                                        // group 2 is element 19.
                                                        val element = elements[(groupIndex shl 3) + slot]
                                                        scopeMap.onChanged.invoke(element)
                                                    }
                                                    // Shifting by 8 brings the next slot's byte into the
                                                    // low bits tested above.
                                                    group = group shr 8
                                                }
                                                // A count under 8 happens only in the last group, so
                                                // the scan stops there.
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (groupIndex == lastIndex) {
                                                break
                                            }
                                            groupIndex++
                                        }
                                    }
                                    // Each map's invalidated set is emptied after its elements are
                                    // sent, so the same element is not sent again on a later pass.
                                    invalidated.clear()
                                }
                            } finally {
                                // The flag is reset even when onChanged throws, so later passes
                                // are not blocked.
                                observer.sendingNotifications = false
                            }
                        }
                    }
                } while (observer.drainChanges())
                Unit
            }

            17 -> {
                val owner = target as RegistryOwner
                // The Recreator gets the owner and is registered on the owner's own lifecycle.
                owner.lifecycle.addObserver(Recreator(owner))
                Unit
            }

            23 -> ShaderBrushSpan.a(target as ShaderBrushSpan)

            /**
             * The value is read through the provider's context's content resolver under the key
             * android_id.
             */
            24 -> Settings.Secure.getString((target as DeviceIdProvider).context.contentResolver, "android_id")

            25 -> {
                val openHelper = target as FrameworkOpenHelper
                val name = openHelper.name
                val helper: SQLiteOpenHelper
                // The no-backup location is used only when a name exists and useNoBackupDirectory
                // is set. Otherwise the helper gets openHelper.name unchanged, null included.
                if (name != null && openHelper.useNoBackupDirectory) {
                    val noBackupFilesDir = SupportCompat.getNoBackupFilesDir(openHelper.context)
                    // For example, the name app.db becomes the absolute path of app.db inside the
                    // directory from getNoBackupFilesDir.
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    // Each branch passes a new DatabaseRefHolder, so no two helpers built here
                    // share one.
                    helper = OpenHelper(
                        openHelper.context,
                        absolutePath,
                        DatabaseRefHolder(),
                        openHelper.callback,
                        openHelper.allowDataLossOnRecovery
                    )
                } else {
                    helper = OpenHelper(
                        openHelper.context,
                        openHelper.name,
                        DatabaseRefHolder(),
                        openHelper.callback,
                        openHelper.allowDataLossOnRecovery
                    )
                }
                // The helper is returned with the write-ahead logging setting copied from
                // openHelper.
                helper.setWriteAheadLoggingEnabled(openHelper.writeAheadLoggingEnabled)
                helper
            }

            28 -> {
                val serializer = target as BaseClassSerializer
                // The descriptor is named kotlinx.serialization.Polymorphic, has OpenKind and no
                // type parameter descriptors, and its elements come from
                // ElementsBuilder(serializer, 0). withContext then ties it to the serializer's
                // baseClass.
                ContextualDescriptors.withContext(
                    DescriptorBuilder.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic",
                        OpenKind,
                        arrayOf<Descriptor>(),
                        ElementsBuilder(serializer, 0)
                    ),
                    serializer.baseClass
                )
            }
