/*
 * Declares the analytics collector interface. The static create overloads and getSdkVersion all
 * delegate to the shared Factory. Instance methods attach and detach a player, expose impression
 * and user ids, and get or set metadata and custom data, either as defaults or per player Source.
 */
package analytics;

import G6.a_2;

import Ni.f_2;

import android.content.Context;

import com.bitmovin.analytics.BitmovinAnalyticsConfig;
import com.bitmovin.analytics.api.AnalyticsConfig;
import com.bitmovin.analytics.api.CustomData;
import com.bitmovin.analytics.api.DefaultMetadata;
import com.bitmovin.analytics.api.SourceMetadata;
import com.bitmovin.player.api.source.Source;

public interface BitmovinAnalytics extends C6.a_2 {

    /**
     * Single shared factory, a_2.a, used by every static method of this interface.
     */
    a_2 Factory = a_2.a;

    static BitmovinAnalytics create(Context context, AnalyticsConfig config) {
        return Factory.create(context, config);
    }

    static BitmovinAnalytics create(Context context, AnalyticsConfig config, DefaultMetadata metadata) {
        return Factory.create(context, config, metadata);
    }

    @f_2
    static BitmovinAnalytics create(BitmovinAnalyticsConfig config, Context context) {
        return Factory.create(config, context);
    }

    /**
     * Returns the version string held statically by a_2; the getClass call only dereferences
     * Factory and changes nothing.
     */
    static String getSdkVersion() {
        Factory.getClass();
        return a_2.b;
    }

    @f_2
    void addSourceMetadata(Source source, SourceMetadata metadata);

    @Override
    void attachPlayer(Object player);

    @Override
    void detachPlayer();

    CustomData getCustomData(Source source);

    @Override
    DefaultMetadata getDefaultMetadata();

    @Override
    String getImpressionId();

    SourceMetadata getSourceMetadata(Source source);

    @Override
    E6.f_2 getSsai();

    @Override
    String getUserId();

    @Override
    void sendCustomDataEvent(CustomData customData);

    /**
     * Custom data given here applies to the given source, unlike setCustomDataOnce and
     * sendCustomDataEvent, which take no source.
     */
    void setCustomData(Source source, CustomData customData);

    @Override
    @f_2
    void setCustomDataOnce(CustomData customData);

    @Override
    void setDefaultMetadata(DefaultMetadata defaultMetadata);

    void setSourceMetadata(Source source, SourceMetadata source2);
}
