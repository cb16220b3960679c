/*
 * Callbacks for ad break start and end, ad start, and finished quartiles.
 */
package ads.events;

public interface AdEventListener {
    void adBreakEnd();

    void adBreakStart(SsaiAdBreakMetadata metadata);

    void adQuartileFinished(AdQuartile quartile, FailedBeaconData failedBeaconData);

    void adStart(SsaiAdMetadata metadata);
}
