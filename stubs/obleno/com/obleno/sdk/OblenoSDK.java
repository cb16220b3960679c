// Stand-in for the audio-ad SDK's entry point (com.obleno.sdk, not served), with only what the older
// generation calls: decorateURL, which adds the SDK's ad-targeting parameters to a stream URL. With no
// SDK there is no targeting, so the URL comes back as it was given.
package com.obleno.sdk;

public final class OblenoSDK {

    private OblenoSDK() {
    }

    public static String decorateURL(String url) {
        return url;
    }
}
