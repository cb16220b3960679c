/*
 * Filters a raw list using the SeekedOverContext of a seek and returns a list.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.api.advertising.SeekedOverContext;

import java.util.List;

public interface AdSeekFilter {
    List filter(List list, SeekedOverContext seekedOverContext);
}
