/*
 * Value type for a ControllerInfo that carries only a library version, with equality and hashing
 * both derived from that single int.
 */
package com.bitmovin.player.media.session.impl;

import com.bitmovin.player.api.media.session.ControllerInfo;
import com.google.android.gms.internal.ads.k90;

public final class DefaultControllerInfo implements ControllerInfo {
    private final int libraryVersion;

    public DefaultControllerInfo(int libraryVersion) {
        this.libraryVersion = libraryVersion;
    }

    @Override
    public int getLibraryVersion() {
        return this.libraryVersion;
    }

    @Override
    public int hashCode() {
        // Hash and equals use the same field, so two instances with the same version compare equal
        // and hash alike.
        return Integer.hashCode(this.libraryVersion);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false instead of throwing.
        if (!(object instanceof DefaultControllerInfo)) {
            return false;
        }
        DefaultControllerInfo defaultControllerInfo = (DefaultControllerInfo) object;
        return this.libraryVersion == defaultControllerInfo.libraryVersion;
    }

    @Override
    public String toString() {
        return k90.k(new StringBuilder("DefaultControllerInfo(libraryVersion="), this.libraryVersion, ')');
    }
}
