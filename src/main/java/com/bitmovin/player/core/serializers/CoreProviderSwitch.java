/*
 * One Function0 class that stands in for thirty different serializer suppliers, with the index
 * fixed at construction picking which static accessor invoke() calls. Indexes 0 to 28 each map to
 * one accessor on the date-range, metadata, IMA, ad item, offline source, track, DRM, thumbnail or
 * ad data surrogates. Every other index falls through to AdDataSurrogate2's creative serializer.
 * Because invoke() reads nothing but the index, callers choose the serializer by number alone.
 */
package com.bitmovin.player.core.serializers;

import dj.Function0;

public final class CoreProviderSwitch implements Function0 {
    /**
     * Selects the branch in invoke(). It is final, so an instance never switches to a different
     * serializer.
     */
    public final int index;

    public CoreProviderSwitch(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Case numbers are the only link between an index and its serializer, so inserting or
        // renumbering a case changes what every index already in use returns.
        switch (this.index) {
            case 0:
                return DateRangeMetadataSurrogate.serializer4();
            case 1:
                return MetadataSurrogate.serializer5();
            case 2:
                return ImaAdBreakConfigSurrogate.fallbackTagsSerializer();
            case 3:
                return ImaAdBreakConfigSurrogate.tagSerializer();
            case 4:
                return MultiSourceAdItemSurrogate.clientSerializer();
            case 5:
                return MultiSourceAdItemSurrogate.tagSerializer();
            case 6:
                return DefaultImaAdBreakSurrogate.polymorphicTagSerializer();
            case 7:
                return DefaultImaAdBreakSurrogate.tagSerializer();
            case 8:
                return DefaultImaAdBreakSurrogate.adsSerializer();
            case 9:
                return OfflineSourceConfig2.subtitleTrackListSerializer();
            case 10:
                return OfflineSourceConfig2.getChildSerializers();
            case 11:
                return OfflineSourceConfig2.vrConfigSerializer();
            case 12:
                return OfflineSourceConfig2.thumbnailTrackSerializer();
            case 13:
                return OfflineSourceConfig2.stringListSerializer();
            case 14:
                return OfflineSourceConfig2.drmConfigSerializer();
            case 15:
                return OfflineSourceConfig2.liveConfigSerializer();
            case 16:
                return OfflineSourceConfig2.networkConfigSerializer();
            case 17:
                return OfflineSourceConfig2.adaptationConfigSerializer();
            case 18:
                return AudioTrackData.serializer();
            case 19:
                return LayoutScope.serializer();
            case 20:
                return SubtitleTrackSurrogate.serializer7();
            case 21:
                return DrmConfigContainer.serializer8();
            case 22:
                return DrmConfigSurrogate.getClearKeySerializer();
            case 23:
                return ThumbnailSurrogate.serializer9();
            case 24:
                return AdDataSurrogate2.getAdSystemSerializer();
            case 25:
                return AdDataSurrogate2.getStringArraySerializer();
            case 26:
                return AdDataSurrogate2.getAdSystemListSerializer();
            case 27:
                return AdDataSurrogate2.getStringListSerializer();
            case 28:
                return AdDataSurrogate2.getAdvertiserSerializer();
            // Covers 29 and any out-of-range index, including negatives, so a wrong index returns
            // the creative serializer instead of failing.
            default:
                return AdDataSurrogate2.getCreativeSerializer();
        }
    }
}
