/*
 * Empty abstract base implementing AdConfig, leaving all of its methods to subclasses.
 */
package com.bitmovin.player.core.ads4;

import com.bitmovin.player.api.advertising.AdConfig;

public abstract class AdConfigBase implements AdConfig {}
