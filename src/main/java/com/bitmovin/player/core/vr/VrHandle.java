/*
 * Marker interface with no members of its own, so a VR handle is simply something disposable.
 */
package com.bitmovin.player.core.vr;

import com.bitmovin.player.base.internal.Disposable;

public interface VrHandle extends Disposable {
}
