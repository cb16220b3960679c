/*
 * Maps between player Source objects and integer cast ids, with a change callback, a mapped-state
 * check and a destroy step.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.core.source2.ManagedSource;

public interface CastSourcesMapper {
    void destroy();

    ManagedSource findSourceByCastId(int i);

    Integer getCastId(Source source);

    boolean isSourcesMapped();

    void setOnMappingChanged(dj.a_2 function0);
}
