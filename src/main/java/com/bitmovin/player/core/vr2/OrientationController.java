/*
 * Declares the contract for combining orientation providers into a VR viewing direction. It covers
 * enabling and swapping the gyroscope and touch providers, reading or setting the direction or
 * moving it toward a point, tuning how often and how far it must change before events fire,
 * binding a player, and advancing everything by elapsed time.
 */
package com.bitmovin.player.core.vr2;

import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.Vector3;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;
import com.bitmovin.player.core.source2.SourceProvider;

public interface OrientationController {
    void disableGyroscope();
    void disableTouchControl();
    void enableGyroscope();
    void enableTouchControl();
    OrientationProvider getGyroscopicOrientationProvider();
    OrientationProvider getTouchOrientationProvider();
    ViewingDirection getViewingDirection();
    double getViewingDirectionChangeEventInterval();
    double getViewingDirectionChangeThreshold();
    boolean isGyroscopeEnabled();
    boolean isTouchControlEnabled();
    void moveViewingDirection(Vector3 point);
    void setGyroscopicOrientationProvider(OrientationProvider gyroscopeProvider);
    void setPlayer(SourceProvider player);
    void setTouchOrientationProvider(OrientationProvider touchProvider);
    void setViewingDirection(ViewingDirection direction);
    void setViewingDirectionChangeEventInterval(double interval);
    void setViewingDirectionChangeThreshold(double threshold);
    void update(double time);

}
