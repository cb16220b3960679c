/*
 * Declares a remote callback, extending IInterface, that receives one engagement data object per
 * call and may throw RemoteException.
 */
package app.analytics3;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzoq;

public interface EngagementListener extends IInterface {
    public abstract void onEngagement(zzoq data) throws RemoteException;
}
