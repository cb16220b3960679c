package fr.zenrevan.nrj;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' advertising id service, which a device has and Robolectric
 * does not (AdvertisingIdClient.getAdvertisingIdInfo throws GooglePlayServicesNotAvailableException):
 * the device's advertising id, ad tracking not limited. Registered, with the client's package
 * instrumented, in robolectric.properties.
 */
@Implements(value = AdvertisingIdClient.class, isInAndroidSdk = false)
public class AdvertisingIdStandIn {

    /** The device's advertising id. */
    public static final String ID = "5f2b8a4e-3c1d-4e7a-9b6f-0d8c2a1e7b34";

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(ID, false);
    }
}
