/*
 * Converts a W_2 whose entries are either j_2 frames or G7.a_2 messages into a Bitmovin Metadata
 * object stamped with a caller-supplied time in seconds. The public extension chooses a branch
 * from the type of the first entry alone, then drops null entries and any entry of the other type.
 * Each j_2 goes through toId3Frame, which maps the recognised subclasses to API frames and
 * recurses into chapter and table-of-contents sub-frames. Frames it does not recognise become null
 * and are filtered out, so they never fail the whole conversion.
 */
package com.bitmovin.player.core.id3

import J7.a_2
import J7.b_2
import J7.c_2
import J7.d_2
import J7.e_2
import J7.f_2
import J7.j_2
import J7.l_2
import J7.m_2
import J7.n_2
import J7.o_2
import J7.p_2
import com.bitmovin.media3.common.V_2
import com.bitmovin.media3.common.W_2
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.id3.ApicFrame
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.metadata.id3.ChapterFrame
import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import com.bitmovin.player.api.metadata.id3.CommentFrame
import com.bitmovin.player.api.metadata.id3.GeobFrame
import com.bitmovin.player.api.metadata.id3.Id3Frame
import com.bitmovin.player.api.metadata.id3.PrivFrame
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.metadata.id3.UrlLinkFrame

internal object Id3MetadataConverter {
    /**
     * Removes null slots from the sub-frame collection, so the recursive conversion only receives
     * real frames.
     */
    private fun nonNullTocFrames(tocFrame: d_2): List<j_2> {
        return tocFrame.a.filterNotNull()
    }

    /**
     * Does the same for chapter sub-frames.
     */
    private fun nonNullChapterFrames(chapterFrame: c_2): List<j_2> {
        return chapterFrame.a.filterNotNull()
    }

    /**
     * Skips null metadata entries before each branch casts them.
     */
    private fun nonNullEntries(metadata: W_2): List<V_2> {
        return metadata.a.filterNotNull()
    }

    /**
     * Converts a media3 [W_2] holding ID3 frames or event messages to its Bitmovin equivalent [Metadata].
     * @param baseTimeResolvedSeconds The time in seconds at which this metadata occurred in the playback.
     * @return The converted metadata object, or null if the metadata type is not supported.
     */
    fun W_2.toMetadata(baseTimeResolvedSeconds: Double): Metadata? {
        // Only the first entry selects the branch, and a null first entry falls to else. For
        // example, entries [j_2 frame, G7.a_2 message] yield just the converted frame, because the
        // safe casts below drop the message.
        val entries = when (a[0]) {
            is j_2 -> nonNullEntries(this).mapNotNull {
                (it as? j_2)?.toId3Frame()
            }
            is G7.a_2 -> nonNullEntries(this).mapNotNull {
                (it as? G7.a_2)?.run {
                    // Copies the fields one-to-one, except that a set duration such as 5000 passes
                    // through unchanged.
                    EventMessage(
                        schemeIdUri = schemeIdUri,
                        value = value,
                        // -9223372036854775807 marks an unset duration
                        durationMs = durationMs.takeIf { durationMs != -9223372036854775807L },
                        id = id,
                        messageData = messageData,
                    )
                }
            }
            else -> null
        }

        // Null is returned only when the first entry is unsupported. A j_2 list whose frames are
        // all unsupported still produces Metadata, with an empty list.
        return entries?.let { Metadata(it, baseTimeResolvedSeconds) }
    }

    /**
     * Tests the concrete subclasses one after another and returns on the first match. The smart
     * cast after each `is` exposes that subclass's fields.
     */
    private fun j_2.toId3Frame(): Id3Frame? {
        if (this is a_2) {
            return ApicFrame(
                mimeType,
                description,
                pictureType,
                pictureData,
            )
        }

        if (this is b_2) {
            return BinaryFrame(
                id,
                data,
            )
        }

        // Chapter sub-frames are converted recursively, and unsupported children are dropped
        // without discarding the parent chapter.
        if (this is c_2) {
            return ChapterFrame(
                chapterId,
                startTimeMs,
                endTimeMs,
                startOffset,
                endOffset,
                nonNullChapterFrames(this).mapNotNull {
                    it.toId3Frame()
                }.toTypedArray(),
            )
        }

        // Passes the children identifiers through as they are, while embedded sub-frames use the
        // same recursion as chapters.
        if (this is d_2) {
            return ChapterTocFrame(
                elementId,
                isRoot,
                isOrdered,
                children,
                nonNullTocFrames(this).mapNotNull {
                    it.toId3Frame()
                }.toTypedArray(),
            )
        }

        if (this is e_2) {
            return CommentFrame(language, description, text)
        }

        if (this is f_2) {
            return GeobFrame(
                mimeType,
                filename,
                description,
                data,
            )
        }

        if (this is n_2) {
            return PrivFrame(
                owner,
                privateData,
            )
        }

        if (this is o_2) {
            return TextInformationFrame(
                id,
                description,
                value,
            )
        }

        if (this is p_2) {
            return UrlLinkFrame(
                id,
                description,
                url,
            )
        }

        val isMlltFrame = this is l_2
        val isTxxxFrame = this is m_2
        return null // omit frames that are not supported
    }
}
