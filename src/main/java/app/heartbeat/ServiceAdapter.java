/*
 * Implements twelve unrelated callback and factory interfaces in one class, and the kind field
 * selects behaviour inside the methods that switch on it. Those methods cover ads and measurement
 * service calls, binder-to-interface conversion, choosing between a local and a remote module
 * version, and boolean flag reads. The other methods, such as the SimpleArrayMap accessors,
 * SHA-256 digest creation, extractor stubs, card padding updates and the UAirship lookup, behave
 * the same for every kind. Static fields hold one shared instance for each of several fixed kinds.
 */
package app.heartbeat;

import androidx.collection.SimpleArrayMap;

import Oa.G0_2;
import Oa.H0_2;
import Oa.V_2;
import Oa.a0_2;
import Oa.v_2;
import Oa.x_2;

import Sa.u_2;

import Si.m_2;

import V8.DigestWrapper;

import Va.z_2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzby;
import com.google.android.gms.ads.internal.client.zzcl;
import com.google.android.gms.ads.internal.util.client.zzq;
import com.google.android.gms.internal.ads.Fk_2;
import com.google.android.gms.internal.ads.jf_2;
import com.google.android.gms.internal.ads.qi_2;
import com.google.android.gms.internal.ads.wd_2;
import com.google.android.gms.internal.measurement.G4_2;
import com.google.android.gms.internal.measurement.M4_2;
import com.urbanairship.UAirship;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ta.n_2;
import ta.w_2;

import v7.ExtractorInput;
import v7.SeekMap;
import com.google.android.gms.tasks.Task;

public final class ServiceAdapter implements m_2, Ea.e_2, F1.d_2, ue.a_2, ab.c_2, w_2, v_2, n_2, Q7.h_2, zzq, p9.a_2, z_2 {
    /**
     * Kind 0 is built directly in HeartBeatComponents. The selectModule kinds 2 to 4 have no
     * shared instance here.
     */
    public static final ServiceAdapter nullThen = new ServiceAdapter(10);
    public static final ServiceAdapter acceptAdapter = new ServiceAdapter(11);
    public static final ServiceAdapter defaultAccept = new ServiceAdapter(12);
    public static final ServiceAdapter sendListener = new ServiceAdapter(13);
    public static final ServiceAdapter notifyInvoker = new ServiceAdapter(14);
    public static final ServiceAdapter acceptDefault = new ServiceAdapter(15);
    public static final ServiceAdapter acceptService = new ServiceAdapter(16);
    public static final ServiceAdapter qiBinderCast = new ServiceAdapter(21);
    public static final ServiceAdapter fkBinderCast = new ServiceAdapter(22);
    public static final ServiceAdapter jfBinderCast = new ServiceAdapter(23);
    public static final ServiceAdapter preloaderCreatorCast = new ServiceAdapter(24);
    public static final ServiceAdapter wdBinderCast = new ServiceAdapter(25);
    public static final ServiceAdapter adManagerCreatorCast = new ServiceAdapter(26);
    public static final ServiceAdapter adsFlag = new ServiceAdapter(28);
    public static final ServiceAdapter measurementFlag = new ServiceAdapter(29);
    public final int kind;

    public ServiceAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 11 passes u_2.zza() together with the callback to zzp, and kind 14 registers the
     * callback through zzy. Every other kind, including 12 and 16, reaches the connected service,
     * wraps the callback in V_2 and passes it to zzE.
     */
    @Override
    public void accept(Object target, Object value) {
        switch (kind) {
            case 11: {
                ab.m_2 callback = (ab.m_2) value;
                a0_2 components = (a0_2) target;
                com.google.android.gms.common.api.a_2.d_2 helperKey = x_2.a;
                components.zzp(u_2.zza(), callback);
                return;
            }
            case 14: {
                ab.m_2 callback = (ab.m_2) value;
                ((a0_2) target).zzy(callback);
                return;
            }
            default: {
                ab.m_2 callback = (ab.m_2) value;
                H0_2 client = (H0_2) ((a0_2) target).getService();
                V_2 adCallback = new V_2(callback);
                ((G0_2) client).zzE(adCallback);
                return;
            }
        }
    }

    /**
     * Returns -1 for every input without reading from it.
     */
    @Override
    public long read(ExtractorInput input) {
        return -1L;
    }

    /**
     * Ignores the position, so seeking changes no state here.
     */
    @Override
    public void startSeek(long position) {
    }

    /**
     * Every call builds a new v7.V_2 from -9223372036854775807, which is Long.MIN_VALUE plus one.
     */
    @Override
    public SeekMap createSeekMap() {
        return new v7.V_2(-9223372036854775807L);
    }

    /**
     * Each kind fills an Ea.d_2 with the local version from zza, the remote version from zzb, and
     * a selection of 1 for remote, -1 for local or 0 for neither.
     */
    @Override
    public Ea.d_2 selectModule(Context context, String name, Ea.c_2 versions) {
        switch (kind) {
            // Remote is queried first with the flag true, and local is queried only when remote is
            // 0. If both are 0, selection keeps the value Ea.d_2 was constructed with.
            case 2: {
                Ea.d_2 result = new Ea.d_2();
                if ((result.remoteVersion = versions.zzb(context, name, true)) != 0) {
                    result.selection = 1;
                } else if ((result.localVersion = versions.zza(context, name)) != 0) {
                    result.selection = -1;
                }
                return result;
            }
            // Only the remote version is queried, with the flag false, and localVersion is never
            // set. Remote 0 gives selection 0, and any other value gives 1.
            case 3: {
                Ea.d_2 result = new Ea.d_2();
                result.selection = (result.remoteVersion = versions.zzb(context, name, false)) != 0 ? 1 : 0;
                return result;
            }
            // Local is read first, and remote is queried with the flag false when local exists or
            // true when it is 0. Local wins ties: local 5 and remote 5 give -1, local 7 and remote
            // 3 give -1, and local 0 with remote 3 gives 1. Both 0 give 0.
            case 4: {
                Ea.d_2 result = new Ea.d_2();
                int local = result.localVersion = versions.zza(context, name);
                int selectionValue = 1;
                int fallback = 0;
                int remote;
                if (local != 0) {
                    remote = versions.zzb(context, name, false);
                    result.remoteVersion = remote;
                } else {
                    remote = versions.zzb(context, name, true);
                    result.remoteVersion = remote;
                }
                int localVersion = result.localVersion;
                if (localVersion == 0) {
                    if (remote == 0) {
                        selectionValue = 0;
                        result.selection = selectionValue;
                        return result;
                    }
                } else {
                    fallback = localVersion;
                }
                if (fallback >= remote) {
                    selectionValue = -1;
                }
                result.selection = selectionValue;
                return result;
            }
            // The logic matches kind 4 except the comparison, so remote wins ties here. Local 5
            // and remote 5 give 1, and only a remote strictly below local, such as 3 against 7,
            // gives -1.
            default: {
                Ea.d_2 result = new Ea.d_2();
                int local = result.localVersion = versions.zza(context, name);
                int selectionValue = 1;
                int fallback = 0;
                int remote;
                if (local != 0) {
                    remote = versions.zzb(context, name, false);
                    result.remoteVersion = remote;
                } else {
                    remote = versions.zzb(context, name, true);
                    result.remoteVersion = remote;
                }
                int localVersion = result.localVersion;
                if (localVersion == 0) {
                    if (remote == 0) {
                        selectionValue = 0;
                        result.selection = selectionValue;
                        return result;
                    }
                } else {
                    fallback = localVersion;
                }
                if (remote < fallback) {
                    selectionValue = -1;
                }
                result.selection = selectionValue;
                return result;
            }
        }
    }

    /**
     * Treats the collection as a SimpleArrayMap. get pairs with size, so the index must lie in 0
     * to size minus 1.
     */
    @Override
    public int size(Object collection) {
        return ((SimpleArrayMap) collection).size();
    }

    @Override
    public Object get(Object collection, int index) {
        return (w1.i_2) ((SimpleArrayMap) collection).valueAt(index);
    }

    /**
     * Returns the shared UAirship instance for every kind.
     */
    @Override
    public Object get() {
        return UAirship.shared();
    }

    /**
     * Kind 28 reads G4_2.zza, and every other kind reads M4_2.zzb. Each call boxes the flag in a
     * new Boolean, so callers must compare with equals, not with ==.
     */
    @Override
    public Object zza() {
        switch (kind) {
            case 28: {
                boolean flag = G4_2.zza();
                return new Boolean(flag);
            }
            default: {
                boolean flag = M4_2.zzb();
                return new Boolean(flag);
            }
        }
    }

    /**
     * task.i holds the card background and task.j the card view. The background is updated, has
     * b(null) called and is invalidated only when the elevation or either padding flag differs
     * from what it stores. Padding is recomputed on every call.
     */
    public void updateCardElevation(B9.m_2 task, float elevation) {
        K.b_2 background = (K.b_2) (Drawable) task.i;
        K.a_2 cardView = (K.a_2) task.j;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (elevation != background.e || background.f != useCompatPadding || background.g != preventCornerOverlap) {
            background.e = elevation;
            background.f = useCompatPadding;
            background.g = preventCornerOverlap;
            background.b(null);
            background.invalidateSelf();
        }
        updateCompatPadding(task);
    }

    /**
     * With compat padding off, all four sides are zero. Otherwise K.c_2 computes horizontal and
     * vertical insets from elevation and corner radius, each rounded up, so 3.2 becomes 4. The
     * insets are applied as left, top, right and bottom.
     */
    public void updateCompatPadding(B9.m_2 task) {
        if (!((K.a_2) task.j).getUseCompatPadding()) {
            task.i(0, 0, 0, 0);
            return;
        }
        Drawable drawable;
        float elevation = ((K.b_2) (drawable = (Drawable) task.i)).e;
        float radius = ((K.b_2) drawable).a;
        K.a_2 cardView = (K.a_2) task.j;
        int horizontal = (int) Math.ceil(K.c_2.a(elevation, radius, cardView.getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(K.c_2.b(elevation, radius, cardView.getPreventCornerOverlap()));
        task.i(horizontal, vertical, horizontal, vertical);
    }

    /**
     * Turns an IBinder into a typed interface. Kinds 21, 22, 23 and 25 use the target's zzb
     * helper.
     */
    @Override
    public Object zza_4(Object obj) {
        switch (kind) {
            case 21:
                return qi_2.zzb((IBinder) obj);
            case 22:
                return Fk_2.zzb((IBinder) obj);
            case 23:
                return jf_2.zzb((IBinder) obj);
            // A null binder yields null. A same-process implementation that is already a zzcl is
            // returned as is, and any other binder is wrapped in a new zzcl proxy.
            case 24: {
                IBinder binder = (IBinder) obj;
                if (binder == null) {
                    return null;
                }
                IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdPreloaderCreator");
                return iface instanceof zzcl ? (zzcl) iface : new zzcl(binder);
            }
            case 25:
                return wd_2.zzb((IBinder) obj);
            // Kind 26 and any other unlisted kind follow the same pattern as kind 24, but for
            // zzby.
            default: {
                IBinder binder = (IBinder) obj;
                if (binder == null) {
                    return null;
                }
                IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                return iface instanceof zzby ? (zzby) iface : new zzby(binder);
            }
        }
    }

    /**
     * Kind 13 routes the request to zzw, and every other kind routes it to zzv, with the same
     * arguments.
     */
    @Override
    public void a(a0_2 components, ta.m_2 request, boolean flag, ab.m_2 callback) {
        switch (kind) {
            case 13:
                components.zzw(request, flag, callback);
                return;
            default:
                components.zzv(request, flag, callback);
                return;
        }
    }

    /**
     * Each call builds a new DigestWrapper around a fresh SHA-256 MessageDigest. Every Java
     * platform must provide SHA-256, so the RuntimeException wraps a case the platform should not
     * produce.
     */
    @Override
    public Object create() {
        try {
            return new DigestWrapper(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only casts the listener. A null listener throws NullPointerException and a listener of
     * another type throws ClassCastException; otherwise nothing happens.
     */
    @Override
    public void notifyListener(Object listener) {
        ((Sa.l_2) listener).getClass();
    }

    @Override
    public void onNotifyListenerFailed() {
    }

    /**
     * Returns null for every kind without reading the task, so anything chained on this
     * continuation receives null.
     */
    @Override
    public Object then(Task holder) {
        switch (kind) {
            case 10: {
                com.google.android.gms.common.api.a_2.d_2 helperKey = x_2.a;
                return null;
            }
            default: {
                com.google.android.gms.common.api.a_2.d_2 helperKey = x_2.a;
                return null;
            }
        }
    }
}
