/*
 * Resolves an ad request into the linear ad model to be played.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.core.ads4.LinearAdModel;

public interface AdSourceResolver {

    LinearAdModel resolveSource(H8.b_2 adRequest);
}
