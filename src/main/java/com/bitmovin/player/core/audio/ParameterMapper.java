package com.bitmovin.player.core.audio;

import java.util.List;
import java.util.Map;

public interface ParameterMapper {
    /**
     * Raw types: element, key and value types go unchecked at compile time.
     */
    Map buildMap(List source, String filter);
}
