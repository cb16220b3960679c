/*
 * An Ad that also exposes a raw List of the ads it contains.
 */
package com.bitmovin.player.core.ads4;

import com.bitmovin.player.api.advertising.Ad;

import java.util.List;

public interface AdPod extends Ad {
    List getAds();
}
