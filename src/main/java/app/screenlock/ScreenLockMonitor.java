package app.screenlock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;

import lockstate.ScreenLockListener;

/**
 * Process-wide singleton that turns screen and keyguard changes into lock-state callbacks for the
 * listeners in ListenerRegistry.
 */
public class ScreenLockMonitor {
    public final static ScreenLockMonitor instance = new ScreenLockMonitor();
    /**
     * Held weakly so the static instance does not keep the registering context alive; once it is
     * collected, refreshDeviceLock does nothing.
     */
    public WeakReference<Context> contextRef;
    public boolean screenOn = false;
    public boolean deviceLocked = false;

    public static ScreenLockMonitor getInstance() {
        return instance;
    }

    public final void refreshDeviceLock(){
        Context context = contextRef.get();
        if(context == null){
            return;
        }
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isDeviceLocked = myKM.isDeviceLocked();
        // Listeners must be notified before deviceLocked is stored, because notifyListeners
        // compares against the stored fields; storing first would hide every change.
        notifyListeners(screenOn, isDeviceLocked);
        deviceLocked = isDeviceLocked;
    }

    public final void register(Context context) {
        if (context == null) {
            return;
        }
        // Each call replaces the stored context and registers another receiver for screen on and
        // off.
        contextRef = new WeakReference<Context>(context);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        context.registerReceiver(new ScreenStateReceiver(this, 0), filter);
    }

    // Listeners are only notified when the combined screen/lock state flips.
    public final void notifyListeners(boolean screenOn, boolean deviceLocked) {
        // The combined state is true while the device is locked or the screen is off.
        boolean lockState = deviceLocked || !screenOn;
        // This method never stores the new values. Example: stored unlocked with screen on and new
        // locked=true gives true versus false, so listeners get true.
        boolean isUnlockChanged = lockState != (this.deviceLocked || !this.screenOn) ;
        if (!isUnlockChanged) {
            return;
        }
        // Iteration goes through a read-only view, so listeners cannot be removed through this
        // iterator.
        Iterator iterator = Collections.unmodifiableCollection(ListenerRegistry.instance.listeners).iterator();
        while (iterator.hasNext()) {
            ScreenLockListener screenLockListener = (ScreenLockListener)iterator.next();
            screenLockListener.stateHandler.onLockStateChanged(lockState);
        }
    }
}
