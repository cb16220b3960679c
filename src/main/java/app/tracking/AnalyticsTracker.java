/*
 * Tracking contract covering global parameters and brand, setup with three flags, tagging of tabs
 * and app events, playback reporting by media type and position, and deep links that are checked
 * and then resolved through a callback.
 */
package app.tracking;

import android.net.Uri;

import kotlin.jvm.functions.Function1;

public interface AnalyticsTracker {
    void addGlobalParameter(String key, String value);

    boolean canResolveDeeplink(Uri uri);

    void managePlayEvent(MediaType mediaType, String mediaId, long position);

    void resolveDeeplink(Uri uri, Function1 callback);

    void setTagBrand(String brand);

    void setup(boolean firstFlag, boolean secondFlag, boolean thirdFlag);

    void tagConnection();

    void tagExplorerTab();

    void tagFirstOpenDirect();

    void tagInscription();

    void tagLiveTab();

    void tagPlayEvent(MediaType mediaType);

    void tagPodcastTab();

    void tagRadioTab();

    void tagWebviewOpening();
}
