/*
 * Exposes the static Parcelable.Creator fields of five parcelable types through static accessors.
 * Callers can obtain the creator that rebuilds each type from a Parcel without naming that class's
 * CREATOR field themselves.
 */
package com.bitmovin.player.core.drm3;

import android.os.Parcelable;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.advertising.ima.ImaUiElement;
import com.bitmovin.player.api.source.SourceConfig;
import com.bitmovin.player.api.vr.VrViewingWindowConfig;
import com.bitmovin.player.core.offline2.OfflineContentCallbacks;

public abstract class ParcelableCreators {
   public static Parcelable.Creator adItemCreator() {
      return AdItem.CREATOR;
   }

   public static Parcelable.Creator imaUiElementCreator() {
      return ImaUiElement.CREATOR;
   }

   /**
    * The accessor's name does not follow the returned type, which is the creator of
    * OfflineContentCallbacks.
    */
   public static Parcelable.Creator connectedCreator() {
      return OfflineContentCallbacks.CREATOR;
   }

   public static Parcelable.Creator sourceConfigCreator() {
      return SourceConfig.CREATOR;
   }

   public static Parcelable.Creator vrViewingWindowConfigCreator() {
      return VrViewingWindowConfig.CREATOR;
   }
}
