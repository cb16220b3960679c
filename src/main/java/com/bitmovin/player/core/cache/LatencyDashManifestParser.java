/*
 * Parses DASH manifests by overriding hooks of its superclass so that each element's
 * availabilityTimeOffset, inherited from enclosing elements when absent, ends up on the segment
 * bases and representations it builds. An OffsetStack holds one level per open Period,
 * AdaptationSet, Representation, SegmentBase, SegmentList or SegmentTemplate. Each of those parse
 * overrides pushes a copy of the enclosing value, lets the element or a parseBaseUrl call
 * overwrite it, calls the superclass and pops. The build overrides store offsets in Timed*
 * subclasses, and buildRepresentation picks one from the segment base, the representation info or
 * the stack. It also reshapes content-protection key IDs, maps one scheme URN to a DRM UUID, flags
 * forced-subtitle roles and reports warnings through a SourceWarningListener.
 */
package com.bitmovin.player.core.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import app.dispatch5.LanguageNormalization;
import app.dispatch5.XmlHelper;

import com.bitmovin.media3.exoplayer.dash.manifest.i_2;
import com.bitmovin.media3.exoplayer.dash.manifest.j_2;
import com.bitmovin.media3.exoplayer.dash.manifest.k_2;
import com.bitmovin.media3.exoplayer.dash.manifest.l_2;
import com.bitmovin.media3.exoplayer.dash.manifest.m_2;
import com.bitmovin.media3.exoplayer.dash.manifest.p_2;
import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.core.deficiency.SourceWarningListener;
import com.bitmovin.player.core.exoplayer.DrmSystemIds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LatencyDashManifestParser extends com.bitmovin.media3.exoplayer.dash.manifest.d_2 {

    /**
     * Hex digit counts of the five groups in the 8-4-4-4-12 UUID text layout; insertUuidDashes
     * puts a dash after every group but the last.
     */
    private static int[] groupSizes = new int[] { 8, 4, 4, 4, 12 };

    /**
     * Turns an undashed key ID into dashed UUID form; null and any string already holding a dash
     * come back unchanged. Dashes go in at 8, 13, 18 and 23, because each step adds the next group
     * size plus one for the dash just inserted, so 32 hex digits become 36 characters. Inputs
     * shorter than 20 characters make StringBuilder.insert throw at the last position.
     */
    private String insertUuidDashes(String kid) {
        if (kid == null) {
            return null;
        }

        if (kid.contains("-")) {
            return kid;
        }

        StringBuilder result = new StringBuilder(kid);
        int currentPos = groupSizes[0];

        for (int i = 1; i < groupSizes.length; ++i) {
            result.insert(currentPos, '-');
            currentPos += groupSizes[i] + 1;
        }

        return result.toString();
    }

    /**
     * Base of the offset stack; the private constructor lets only classes nested in this parser
     * extend it. The field holds one level's offset and starts as TIME_UNSET.
     */
    public static abstract class OffsetTracker {
        protected long availabilityTimeOffsetUs = com.bitmovin.media3.common.j_2.TIME_UNSET;

        private OffsetTracker() {}

        public abstract long getAvailabilityTimeOffsetUs();
        public abstract void setAvailabilityTimeOffsetUs(long offset);

        public abstract void push();
        public abstract boolean pop();
    }

    /**
     * Stack kept as a chain: the deepest node in the delegate chain is the top, and get, set, push
     * and pop each recurse down to it. The root is never unlinked, so a current value always
     * exists. Example: the root holds A; push copies A into a child; setting B changes only the
     * child; pop unlinks the child and reads give A again.
     */
    public static class OffsetStack extends OffsetTracker {
        private OffsetTracker delegate;

        private OffsetStack() {
            delegate = null;
        }

        @Override
        public long getAvailabilityTimeOffsetUs() {
            return delegate != null ? delegate.getAvailabilityTimeOffsetUs() : availabilityTimeOffsetUs;
        }

        @Override
        public void setAvailabilityTimeOffsetUs(long offset) {
            if (delegate != null) {
                delegate.setAvailabilityTimeOffsetUs(offset);
            } else {
                availabilityTimeOffsetUs = offset;
            }
        }

        @Override
        public void push() {
            if (delegate != null) {
                delegate.push();
            } else {
                // The new top starts as a copy of the current top's value, which is how an element
                // without its own attribute inherits its parent's offset.
                delegate = new OffsetStack();
                delegate.availabilityTimeOffsetUs = this.availabilityTimeOffsetUs;
            }
        }

        @Override
        public boolean pop() {
            if (delegate == null)
                return false;

            if (!delegate.pop()) {
                delegate = null;
            }

            return true;
        }
    }

    /**
     * Representation info that also holds the offset in effect when parseRepresentation finished,
     * so buildRepresentation can still use it after that stack level has been popped.
     */
    public static class OffsetRepresentation extends com.bitmovin.media3.exoplayer.dash.manifest.d_2.a_2 {
        public final long availabilityTimeOffsetUs;

        /**
         * Copies format, base URLs, segment base, DRM data, event streams, properties and revision
         * ID of info into the full constructor below.
         */
        public OffsetRepresentation(com.bitmovin.media3.exoplayer.dash.manifest.d_2.a_2 info, long availabilityTimeUs) {
            this(info.format, info.baseUrls, info.segmentBase, info.drmSchemeType, info.drmSchemeDatas, info.inbandEventStreams, info.essentialProperties, info.supplementalProperties, info.revisionId, availabilityTimeUs);
        }

        public OffsetRepresentation(com.bitmovin.media3.common.v_2 format, List baseUrls, com.bitmovin.media3.exoplayer.dash.manifest.m_2 segmentBase, String drmSchemeType, ArrayList drmSchemeDatas, ArrayList inbandEventStreams, List essentialProperties, List supplementalProperties, long revisionId, long availabilityTimeOffsetUs) {
            super(format, baseUrls, segmentBase, drmSchemeType, drmSchemeDatas, inbandEventStreams, essentialProperties, supplementalProperties, revisionId);
            this.availabilityTimeOffsetUs = availabilityTimeOffsetUs;
        }
    }

    /**
     * Receives warnings from buildRepresentation and bitmovinLogGeneralSourceWarning.
     */
    private final SourceWarningListener warningListener;

    // availability time offset support
    private OffsetStack timeOffsets = new OffsetStack();

    /**
     * Starts every manifest with a fresh stack whose root is TIME_UNSET, so levels from an earlier
     * parse, including any still pushed because a superclass call threw before its pop, do not
     * carry over.
     */
    @Override
    public com.bitmovin.media3.exoplayer.dash.manifest.c_2 parse(Uri uri, InputStream inputStream) {
        this.timeOffsets = new OffsetStack();
        this.timeOffsets.setAvailabilityTimeOffsetUs(com.bitmovin.media3.common.j_2.TIME_UNSET);
        return super.parse(uri, inputStream);
    }

    /**
     * Reads an attribute given in seconds and returns microseconds, or defaultValueUs when the
     * attribute is absent. "1.5" gives 1500000, and fractions of a microsecond are truncated by
     * the cast. "INF" becomes positive infinity, which the long cast turns into Long.MAX_VALUE.
     * Text that Double.parseDouble cannot read throws NumberFormatException.
     */
    public static long parseSecondsAttributeAsUs(XmlPullParser parser, String name, long defaultValueUs) {
        String attributeValue = parser.getAttributeValue(null, name);
        if (attributeValue != null) {
            double availabilityTimeOffsetSeconds = "INF".equals(attributeValue) ? Double.POSITIVE_INFINITY : Double.parseDouble(attributeValue);
            return (long) (availabilityTimeOffsetSeconds * 1000000);
        } else {
            return defaultValueUs;
        }
    }

    /**
     * Returns the element's own availabilityTimeOffset in microseconds, or parentOffsetUs when it
     * has none, since TIME_UNSET doubles as the absent marker.
     */
    private static long parseAvailabilityTimeOffset(XmlPullParser xpp, long parentOffsetUs) {
        long offsetUs = parseSecondsAttributeAsUs(xpp, "availabilityTimeOffset", com.bitmovin.media3.common.j_2.TIME_UNSET);
        if (offsetUs == com.bitmovin.media3.common.j_2.TIME_UNSET) {
            offsetUs = parentOffsetUs;
        }

        return offsetUs;
    }

    /**
     * warningListener is called without a null check, so it must be non-null once a warning is
     * raised.
     */
    public LatencyDashManifestParser(SourceWarningListener warningListener) {
        this.warningListener = warningListener;
    }

    /**
     * Writes the offset into the current level without pushing. It therefore holds for the
     * enclosing scope, or the root at manifest level, and is inherited by every level pushed later
     * in that scope until the level is popped.
     */
    @Override
    public List parseBaseUrl(XmlPullParser xpp, List parentDescriptors, boolean acceptFallback) throws IOException, XmlPullParserException {
        long offsetUs = parseAvailabilityTimeOffset(xpp, this.timeOffsets.getAvailabilityTimeOffsetUs());
        this.timeOffsets.setAvailabilityTimeOffsetUs(offsetUs);

        return super.parseBaseUrl(xpp, parentDescriptors, acceptFallback);
    }

    /**
     * Scopes offsets to this Period: a parseBaseUrl call made inside changes only the pushed copy,
     * and the pop restores the enclosing value for the next Period.
     */
    @Override
    public Pair parsePeriod(XmlPullParser xpp, List baseUrls, long baseUrlAvailabilityTimeOffsetUs, long baseUrlDurationUs, long availabilityStartTimeShiftOffsetMs, long availabilityEndTimeOffsetMs, boolean filterRedundantFlag) throws IOException, XmlPullParserException {
        this.timeOffsets.push();
        Pair result = super.parsePeriod(xpp, baseUrls, baseUrlAvailabilityTimeOffsetUs, baseUrlDurationUs, availabilityStartTimeShiftOffsetMs, availabilityEndTimeOffsetMs, filterRedundantFlag);
        this.timeOffsets.pop();

        return result;
    }

    /**
     * Same scoping for an AdaptationSet, pushed on top of whatever level is current.
     */
    @Override
    public com.bitmovin.media3.exoplayer.dash.manifest.a_2 parseAdaptationSet(XmlPullParser xpp, List parentBaseUrls, com.bitmovin.media3.exoplayer.dash.manifest.m_2 segmentBase, long periodDurationMs, long baseUrlAvailabilityTimeOffsetUs, long availabilityStartTimeMs, long availabilityEndTimeOffsetUs, long availabilityTimeShiftSec, boolean isMultiSegmentInitialized) throws IOException, XmlPullParserException {
        this.timeOffsets.push();
        com.bitmovin.media3.exoplayer.dash.manifest.a_2 set = super.parseAdaptationSet(xpp, parentBaseUrls, segmentBase, periodDurationMs, baseUrlAvailabilityTimeOffsetUs, availabilityStartTimeMs, availabilityEndTimeOffsetUs, availabilityTimeShiftSec, isMultiSegmentInitialized);
        this.timeOffsets.pop();

        return set;
    }

    /**
     * Pushes a level and lets the superclass parse; any parseBaseUrl call made meanwhile updates
     * this level. The result is wrapped with the level's value before the pop, because after the
     * pop that value is gone.
     */
    @Override
    public a_2 parseRepresentation(XmlPullParser xpp, List baseUrls, String mimeType, String codecs, String label, String id, int width, int height, float frameRate, int audioChannels, int audioSamplingRate, String language, List roleDescriptors, List accessibilityDescriptors, List essentialProperties, List supplementalProperties, com.bitmovin.media3.exoplayer.dash.manifest.m_2 segmentBase, long periodStartUnixTimeMs, long periodDurationMs, long baseUrlAvailabilityTimeOffsetUs, long segmentBaseAvailabilityTimeOffsetUs, long timeShiftBufferDepthMs, boolean dvbProfileDeclared) throws IOException, XmlPullParserException {
        this.timeOffsets.push();
        a_2 info = super.parseRepresentation(xpp, baseUrls, mimeType, codecs, label, id, width, height, frameRate, audioChannels, audioSamplingRate, language, roleDescriptors, accessibilityDescriptors, essentialProperties, supplementalProperties, segmentBase, periodStartUnixTimeMs, periodDurationMs, baseUrlAvailabilityTimeOffsetUs, segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs, dvbProfileDeclared);
        info = new OffsetRepresentation(info, this.timeOffsets.getAvailabilityTimeOffsetUs());
        this.timeOffsets.pop();

        return info;
    }

    @Override
    public m_2.e_2 parseSegmentBase(XmlPullParser xpp, m_2.e_2 parent) throws IOException, XmlPullParserException {
        this.timeOffsets.push();
        long offsetUs = parseAvailabilityTimeOffset(xpp, this.timeOffsets.getAvailabilityTimeOffsetUs());
        this.timeOffsets.setAvailabilityTimeOffsetUs(offsetUs);

        m_2.e_2 result = super.parseSegmentBase(xpp, parent);
        this.timeOffsets.pop();

        return result;
    }

    @Override
    public m_2.b_2 parseSegmentList(XmlPullParser xpp, m_2.b_2 parent, long baseUrlAvailabilityTimeOffsetUs, long baseUrlDurationUs, long availabilityStartTimeMs, long availabilityEndTimeOffsetUs, long availabilityTimeShiftSec) throws IOException, XmlPullParserException {
        this.timeOffsets.push();
        long offsetUs = parseAvailabilityTimeOffset(xpp, this.timeOffsets.getAvailabilityTimeOffsetUs());
        this.timeOffsets.setAvailabilityTimeOffsetUs(offsetUs);

        m_2.b_2 result = super.parseSegmentList(xpp, parent, baseUrlAvailabilityTimeOffsetUs, baseUrlDurationUs, availabilityStartTimeMs, availabilityEndTimeOffsetUs, availabilityTimeShiftSec);
        this.timeOffsets.pop();

        return result;
    }

    @Override
    public m_2.c_2 parseSegmentTemplate(XmlPullParser xpp, m_2.c_2 parent, List parentBaseUrls, long baseUrlDurationUs, long availabilityStartTimeMs, long availabilityEndTimeOffsetUs, long availabilityTimeShiftSec, long isMultiSegmentInitialized) throws IOException, XmlPullParserException {
        this.timeOffsets.push();
        long offsetUs = parseAvailabilityTimeOffset(xpp, this.timeOffsets.getAvailabilityTimeOffsetUs());
        this.timeOffsets.setAvailabilityTimeOffsetUs(offsetUs);

        m_2.c_2 result = super.parseSegmentTemplate(xpp, parent, parentBaseUrls, baseUrlDurationUs, availabilityStartTimeMs, availabilityEndTimeOffsetUs, availabilityTimeShiftSec, isMultiSegmentInitialized);
        this.timeOffsets.pop();

        return result;
    }

    @Override
    public l_2 buildRepresentation(a_2 info, String inputFile, List baseUrls, String segmentBase, ArrayList inbandEventStreams, ArrayList essentialProperties) {
        l_2 representation = super.buildRepresentation(info, inputFile, baseUrls, segmentBase, inbandEventStreams, essentialProperties);
        m_2 segmentBase2 = info.segmentBase;

        // Prefers the offset stored on the segment base. If that is TIME_UNSET, or the base is not
        // an OffsetProvider, it falls back to the offset captured for the representation, else the
        // current stack level.
        long availabilityTimeOffset = (segmentBase2 instanceof OffsetProvider)
                ? ((OffsetProvider) segmentBase2).getAvailabilityTimeOffsetUs()
                : com.bitmovin.media3.common.j_2.TIME_UNSET;

        if (availabilityTimeOffset == com.bitmovin.media3.common.j_2.TIME_UNSET) {
            availabilityTimeOffset = (info instanceof OffsetRepresentation)
                    ? ((OffsetRepresentation) info).availabilityTimeOffsetUs
                    : this.timeOffsets.getAvailabilityTimeOffsetUs();
        }

        // A k_2 keeps its cache key and content length; info.segmentBase must be an m_2.e_2 here
        // or the cast throws ClassCastException.
        if (representation instanceof k_2) {
            return new TimedSingleSegmentRepresentation(representation.revisionId, representation.format, representation.baseUrls, (m_2.e_2) info.segmentBase, representation.inbandEventStreams, representation.essentialProperties, representation.supplementalProperties, representation.getCacheKey(), ((k_2) representation).contentLength, availabilityTimeOffset);
        } else if (representation instanceof j_2) {
            // A j_2 is rebuilt from info.segmentBase cast to m_2.a_2, which throws
            // ClassCastException for any other type.
            return new TimedRepresentation(representation.revisionId, representation.format, representation.baseUrls, (m_2.a_2) info.segmentBase, representation.inbandEventStreams, representation.essentialProperties, representation.supplementalProperties, availabilityTimeOffset);
        }

        // Any other type is returned unchanged after the warning, so it carries no offset.
        warningListener.onSourceWarning(SourceWarningCode.General, "Unknown Representation type. Some features may not work properly.");
        return representation;
    }

    @Override
    public m_2.e_2 buildSingleSegmentBase(com.bitmovin.media3.exoplayer.dash.manifest.i_2 initialization, long timescale, long presentationTimeOffset, long indexStart, long indexLength) {
        return new TimedSingleSegmentBase(initialization, timescale, presentationTimeOffset, indexStart, indexLength, this.timeOffsets.getAvailabilityTimeOffsetUs());
    }

    @Override
    public com.bitmovin.media3.exoplayer.dash.manifest.m_2.b_2 buildSegmentList(com.bitmovin.media3.exoplayer.dash.manifest.i_2 initialization, long timescale, long presentationTimeOffset, long startNumber, long duration, List segmentTimeline, long availabilityTimeOffsetUs, List mediaSegments, long timeShiftBufferDepthMs, long periodStartUnixTimeMs) {
        int indexUnset = com.bitmovin.media3.common.j_2.INDEX_UNSET;
        final long timeShiftBufferDepthUs = LanguageNormalization.msToUs(timeShiftBufferDepthMs);
        final long periodStartUnixTimeUs = LanguageNormalization.msToUs(periodStartUnixTimeMs);

        return new TimedSegmentList(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline, availabilityTimeOffsetUs, mediaSegments, timeShiftBufferDepthUs, periodStartUnixTimeUs);
    }

    @Override
    public m_2.c_2 buildSegmentTemplate(com.bitmovin.media3.exoplayer.dash.manifest.i_2 initialization, long timescale, long presentationTimeOffset, long startNumber, long endNumber, long duration, List segmentTimeline, long availabilityTimeOffsetUs, p_2 initializationTemplate, p_2 mediaTemplate, long timeShiftBufferDepthMs, long periodStartUnixTimeMs) {
        int indexUnset = com.bitmovin.media3.common.j_2.INDEX_UNSET;
        final long timeShiftBufferDepthUs = LanguageNormalization.msToUs(timeShiftBufferDepthMs);
        final long periodStartUnixTimeUs =  LanguageNormalization.msToUs(periodStartUnixTimeMs);

        return new TimedSegmentTemplate(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration, segmentTimeline, availabilityTimeOffsetUs, initializationTemplate, mediaTemplate, timeShiftBufferDepthUs, periodStartUnixTimeUs);
    }

    @Override
    public String bitmovinTransformMp4ProtectionDefaultKid(String kid) {
        if (TextUtils.isEmpty(kid))
            return kid;

        if (kid.split("\\s+").length == 1) {
            return insertUuidDashes(kid);
        }

        return kid;
    }

    @Override
    public UUID bitmovinConvertManifestUuid(String uuid) {
        if ("urn:uuid:adb41c24-2dbf-4a6d-958b-4457c0d27b95".equals(uuid)) {
            return DrmSystemIds.getUuid();
        }

        return null;
    }

    @Override
    public boolean bitmovinHandlesParseCustomContentProtectionUuid(byte[] data, UUID uuid) {
        return data == null && DrmSystemIds.getUuid().equals(uuid);
    }

    @Override
    public byte[] bitmoivnParseCustomContentProtectionUuid(byte[] data, UUID uuid, XmlPullParser xpp) throws IOException, XmlPullParserException {
        // the PRMSignalization text from the manifest is used as the protection data
        if (data == null && DrmSystemIds.getUuid().equals(uuid)) {
            // The && order matters: next() advances the parser only when the start tag matches,
            // and it advances even when the next event is not text, in which case null is
            // returned.
            if (XmlHelper.isStartTag(xpp, "prm:PRMSignalization") && xpp.next() == XmlPullParser.TEXT) {
                // getBytes() encodes with the platform default charset.
                return xpp.getText().getBytes();
            }
        }

        return null;
    }

    @Override
    public void bitmovinLogGeneralSourceWarning(String warning) {
        this.warningListener.onSourceWarning(SourceWarningCode.General, warning);
    }

    @Override
    public int parseRoleFlagsFromDashRoleScheme(String dashRole) {
        if (dashRole == null) {
            return super.parseRoleFlagsFromDashRoleScheme(dashRole);
        }

        // forced subtitle roles map to a custom role flag
        switch (dashRole) {
            case "forced_subtitle":
            case "forced-subtitle":
                return 1048576;
        }

        return super.parseRoleFlagsFromDashRoleScheme(dashRole);
    }
}
