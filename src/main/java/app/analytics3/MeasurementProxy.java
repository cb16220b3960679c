/*
 * Declares the measurement operations callers use without a concrete implementation: logging
 * events with or without an explicit timestamp, reading and setting user properties and
 * conditional user properties, default event parameters, ad-unit exposure, app identifiers, a
 * clock and listener registration.
 */
package app.analytics3;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementProxy {
    int getMaxUserProperties(String paramString);

    Object getTestFlag(int paramInt);

    void logEvent(String paramString1, String paramString2, Bundle paramBundle);

    void logEventWithTime(String paramString1, String paramString2, Bundle paramBundle, long paramLong);

    void registerListener(EventCallback eventCallback);

    void addConditionalListener(ConditionalCallback conditionalCallback);

    Map getUserProperties(String paramString1, String paramString2, boolean paramBoolean);

    List getConditionalUserProperties(String paramString1, String paramString2);

    void setConditionalUserProperty(String paramString1, String paramString2, Bundle paramBundle);

    void setDefaultEventParameters(Bundle paramBundle);

    void endAdUnitExposure(String paramString);

    void beginAdUnitExposure(String paramString);

    String getGmpAppId();

    String getAppInstanceId();

    String getAppId();

    /**
     * Counterpart of addConditionalListener; no removal is declared for listeners added through
     * registerListener.
     */
    void removeConditionalListener(ConditionalCallback conditionalCallback);

    long currentTimeMillis();

    String getOrigin();
}
