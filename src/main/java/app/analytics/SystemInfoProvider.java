/*
 * Reads one piece of system information from the context held by AppContextHolder, chosen by mode:
 * mode 0 returns the display metrics of its resources, and any other mode returns the PackageInfo
 * for the context's own package.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bitmovin.player.offline.service.e_2;

import kotlin.jvm.functions.Function0;

import logging.Timber;

public final class SystemInfoProvider implements Function0 {
    public final int mode;
    public final AppContextHolder this$0;

    public SystemInfoProvider(AppContextHolder appContextHolder, int i) {
        this.mode = i;
        this.this$0 = appContextHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.this$0.context.getResources().getDisplayMetrics();
            default:
                PackageInfo packageInfo;
                try {
                    Context context = this.this$0.context;
                    // From API level 33 the flags argument comes from e_2.u(); older levels use
                    // the int-flag overload with 0.
                    if (Build.VERSION.SDK_INT >= 33) {
                        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), e_2.u());
                    } else {
                        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    }
                    return packageInfo;
                } catch (PackageManager.NameNotFoundException e) {
                    Timber.Forest.w(e, "Problems during package info search", new Object[0]);
                    return null;
                }
        }
    }
}
