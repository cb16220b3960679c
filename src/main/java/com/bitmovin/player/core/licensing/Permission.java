/*
 * Declares a disposable permission whose status can be read and that can be requested.
 */
package com.bitmovin.player.core.licensing;

import com.bitmovin.player.base.internal.Disposable;

public interface Permission extends Disposable {
    PermissionStatus getStatus();

    void request();
}
