/*
 * One Function0 class whose constructor index picks which of twenty-five static serializer
 * accessors invoke() calls. Indexes 0 to 23 reach accessors on the ad data, offline content,
 * chapter frame, ad item, linear ad, advertising config, source config, cue event and source
 * surrogates. Any other index returns the AdBreakSurrogate serializer.
 */
package com.bitmovin.player.core.serializers;

import dj.Function0;

public final class SecondaryProviderSwitch implements Function0 {
    /**
     * Set at construction and read only by invoke(), so each instance keeps calling the same
     * accessor.
     */
    public final int index;

    public SecondaryProviderSwitch(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Case numbers are the only link between an instance and its serializer, so reordering
        // them changes what every existing index returns.
        switch (this.index) {
            case 0:
                return AdDataSurrogate2.getDeliveryTypeSerializer();
            case 1:
                return AdDataSurrogate2.getAdPricingSerializer();
            case 2:
                return AdDataSurrogate2.getAdSurveySerializer();
            case 3:
                return V2OfflineContentSurrogate.serializer11();
            case 4:
                return ChapterFrameSurrogate.serializer12();
            case 5:
                return ChapterTocFrameSurrogate.getStringSerializer();
            case 6:
                return ChapterTocFrameSurrogate.getId3FrameArraySerializer();
            case 7:
                return SingleSourceAdItemSurrogate.serializer13();
            case 8:
                return LinearAdSurrogate.getNullableAdDataSerializer();
            case 9:
                return LinearAdSurrogate.getUiConfigSerializer();
            case 10:
                return AdvertisingConfigSurrogate.imaUiElementSerializer();
            case 11:
                return SourceConfigSurrogate.subtitleTracksSerializerAccessor();
            case 12:
                return SourceConfigSurrogate.thumbnailTrackSerializerAccessor();
            case 13:
                return SourceConfigSurrogate.vrConfigSerializerAccessor();
            case 14:
                return SourceConfigSurrogate.videoCodecPrioritySerializerAccessor();
            case 15:
                return SourceConfigSurrogate.audioCodecPrioritySerializerAccessor();
            case 16:
                return SourceConfigSurrogate.metadataSerializerAccessor();
            case 17:
                return SourceConfigSurrogate.liveConfigSerializerAccessor();
            case 18:
                return SourceConfigSurrogate.networkConfigSerializerAccessor();
            case 19:
                return SourceConfigSurrogate.adaptationConfigSerializerAccessor();
            case 20:
                return CueEventSurrogate.bitmapSerializer();
            case 21:
                return CueEventSurrogate.vttPropertiesSerializer();
            case 22:
                return SourceConfigSurrogateBase.serializer6();
            case 23:
                return SourceSurrogate.configSerializer();
            // Catches 24 and every index outside 0 to 23, including negatives, returning the ad
            // break serializer rather than throwing.
            default:
                return AdBreakSurrogate.serializer10();
        }
    }
}
