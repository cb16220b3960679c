/*
 * Marker type that adds nothing to Disposable, so a DrmSession carries only Disposable's contract.
 */
package com.bitmovin.player.core.drm;

import com.bitmovin.player.base.internal.Disposable;

public interface DrmSession extends Disposable {}
