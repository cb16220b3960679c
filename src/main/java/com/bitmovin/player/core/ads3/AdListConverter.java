/*
 * Maps an untyped list of ad breaks into a replace-content-duration result.
 */
package com.bitmovin.player.core.ads3;

import java.util.List;

public interface AdListConverter {

    ReplaceContentDurationResult mapAdBreaks(List list);
}
