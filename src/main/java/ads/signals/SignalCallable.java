/*
 * Runs one of several small jobs on a worker thread. The job is picked by the type code fixed at
 * construction, and its inputs come from the three untyped fields source, key and extra. Types 0
 * to 3 read a typed value from SharedPreferences with a fallback, and types 4 and 5 append view
 * signals to impression or click URLs. Types 6 to 9 generate query info or assemble request and
 * signal objects, and type 10 and every other code run a database write inside a transaction. Each
 * case casts the fields to the types it expects, so a caller must pair each type code with
 * matching field contents or call fails with ClassCastException.
 */
package ads.signals;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

import G2.A_2;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import util.Formatter;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.ads.nonagon.signalgeneration.zzp;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.internal.ads.F6_2;
import com.google.android.gms.internal.ads.HP;
import com.google.android.gms.internal.ads.L6_2;
import com.google.android.gms.internal.ads.Nb_2;
import com.google.android.gms.internal.ads.hj_2;
import com.google.android.gms.internal.ads.kt;
import com.google.android.gms.internal.ads.lt;
import com.google.android.gms.internal.ads.oB;
import com.google.android.gms.internal.ads.vL;
import com.google.android.gms.internal.ads.wE;
import com.google.android.gms.internal.ads.wL;
import com.google.android.gms.internal.ads.xO;
import com.google.android.gms.internal.ads.zzbuv;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import ne.p_2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SignalCallable implements Callable {
    /**
     * Selects the branch of call; codes with no case of their own, including 11, fall to the
     * default delete-by-trigger-ids branch.
     */
    public final int type;
    public final Object source;
    public final Object extra;
    public final Object key;

    /**
     * General form used for types 0 to 8, where the meaning of source, key and extra depends on
     * type; for types 0 to 3, source is the SharedPreferences, key the preference name and extra
     * the default value.
     */
    public SignalCallable(Object source, int type, Object key, Object extra) {
        this.type = type;
        this.source = source;
        this.key = key;
        this.extra = extra;
    }

    /**
     * Type 9: source holds the futures of JSON signals, and extra and key are passed unchanged
     * into the resulting object.
     */
    public SignalCallable(Bundle extra, String key, ArrayList source) {
        this.type = 9;
        this.source = source;
        this.extra = extra;
        this.key = key;
    }

    /**
     * Type 11: deletes the trigger rows of schedule key whose trigger ids are in source, using the
     * database held by extra.
     */
    public SignalCallable(p_2 extra, Set source, String key) {
        this.type = 11;
        this.extra = extra;
        this.source = source;
        this.key = key;
    }

    /**
     * Type 10: key and source become the two parameters of the shared statement held by extra.
     */
    public SignalCallable(p_2 extra, String key, String source) {
        this.type = 10;
        this.extra = extra;
        this.key = key;
        this.source = source;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.type) {
            case 0:
                // The default in extra is unboxed, so a null extra throws NullPointerException
                // instead of acting as a fallback.
                return Boolean.valueOf(((SharedPreferences) this.source).getBoolean((String) this.key, ((Boolean) this.extra).booleanValue()));
            case 1:
                return Integer.valueOf(((SharedPreferences) this.source).getInt((String) this.key, ((Integer) this.extra).intValue()));
            case 2:
                return Long.valueOf(((SharedPreferences) this.source).getLong((String) this.key, ((Long) this.extra).longValue()));
            case 3:
                return ((SharedPreferences) this.source).getString((String) this.key, (String) this.extra);
            case 4:
                zzau signals = (zzau) this.source;
                F6_2 signalSource = signals.j.b;
                // With no signal source the signals are the empty string, which the next check
                // turns into an exception, so this case never returns URLs without view signals.
                String viewSignals = signalSource != null ? signalSource.zzj(signals.i, (View) ObjectWrapper.unwrap((IObjectWrapper) this.extra), null) : "";
                if (TextUtils.isEmpty(viewSignals)) {
                    throw new Exception("Failed to get view signals.");
                }
                ArrayList impressionUrls = new ArrayList();
                for (Uri uri : (List<Uri>) this.key) {
                    // Only URLs that pass zzau.f get the signals added under the "ms" query
                    // parameter; the rest are logged and kept unchanged, so the output has the
                    // same length and order as the input.
                    if (zzau.f(uri, signals.F, signals.G)) {
                        uri = zzau.i(uri, "ms", viewSignals);
                    } else {
                        String url = String.valueOf(uri);
                        int unusedFlag = zze.zza;
                        zzo.zzi("Not a Google URL: ".concat(url));
                    }
                    impressionUrls.add(uri);
                }
                // An empty input list yields an empty output, which is reported as a failure
                // rather than returned.
                if (!impressionUrls.isEmpty()) {
                    return impressionUrls;
                }
                throw new Exception("Empty impression URLs result.");
            case 5:
                Uri clickUrl = (Uri) this.key;
                zzau clickSignals = (zzau) this.source;
                clickSignals.getClass();
                try {
                    // A flag read through zzbd chooses between the appender in k and the fallback
                    // zzd on j; when the flag is off, k is never used.
                    boolean useSignalAppender = ((Boolean) zzbd.zzc().zzd(Nb_2.zzmN)).booleanValue();
                    xO signalAppender = useSignalAppender ? clickSignals.k : null;
                    if (signalAppender != null) {
                        clickUrl = signalAppender.zza(clickUrl, clickSignals.i, (View) ObjectWrapper.unwrap((IObjectWrapper) this.extra), null);
                    } else {
                        clickUrl = clickSignals.j.zzd(clickUrl, clickSignals.i, (View) ObjectWrapper.unwrap((IObjectWrapper) this.extra), null);
                    }
                } catch (L6_2 e) {
                    // An L6_2 from either appender is only logged and leaves clickUrl as passed
                    // in, so the check below then fails unless that URL already carried "ms".
                    int unusedValue = zze.zza;
                    zzo.zzj("", e);
                }
                // Success is judged only by the presence of the "ms" parameter, not by which
                // appender ran.
                if (clickUrl.getQueryParameter("ms") != null) {
                    return clickUrl;
                }
                throw new Exception("Failed to append spam signals to click url.");
            case 6:
                com.google.android.gms.ads.nonagon.signalgeneration.zzo signalGenerator = (com.google.android.gms.ads.nonagon.signalgeneration.zzo) this.source;
                AdRequest adRequest = (AdRequest) this.key;
                zzp callback = (zzp) this.extra;
                // Generation is started for the banner format and its outcome goes to the
                // callback; TRUE only means the request was issued.
                QueryInfo.generate(signalGenerator.c, AdFormat.BANNER, adRequest, callback);
                return Boolean.TRUE;
            case 7:
                lt requestInfo = (lt) this.source;
                kt params = (kt) ((HP) this.key).j.get();
                Bundle bundle = params.zza;
                // Blocks on the future from requestInfo.g until its string is ready, so an
                // exception from that future propagates out of call. The combined flag argument is
                // true only when both the zzhu flag and requestInfo.j.zzx() hold.
                return new zzbuv(bundle, requestInfo.b, requestInfo.c, requestInfo.d, requestInfo.e, requestInfo.f, (String) ((ListenableFuture) requestInfo.g.zzb()).get(), requestInfo.h, null, null, ((Boolean) zzbd.zzc().zzd(Nb_2.zzhu)).booleanValue() && requestInfo.j.zzx(), requestInfo.k.zza(), (Bundle) this.extra, params.zzb, requestInfo.l);
            case 8:
                hj_2 timings = (hj_2) ((HP) this.source).j.get();
                zzbuv request = (zzbuv) this.key;
                // Timing stamps are written into the request's extras only when the zzcr flag is
                // on and the extras bundle exists; either way the result pairs the JSON from extra
                // with the same timings.
                if (((Boolean) zzbd.zzc().zzd(Nb_2.zzcr)).booleanValue()) {
                    BaseBundle extras = request.zzm;
                    if (extras != null) {
                        extras.putLong(oB.GET_AD_DICTIONARY_SDKCORE_START.h, timings.j);
                        extras.putLong(oB.GET_AD_DICTIONARY_SDKCORE_END.h, timings.k);
                    }
                }
                return new wE((JSONObject) ((HP) this.extra).j.get(), timings);
            case 9:
                wL unusedSignals = vL.k;
                JSONArray signalArray = new JSONArray();
                // Each future is awaited in list order, so call blocks until all have finished and
                // a failed future ends it with an exception; null results are skipped.
                Iterator iterator = ((ArrayList) this.source).iterator();
                while (iterator.hasNext()) {
                    Future future = (ListenableFuture) iterator.next();
                    if (((JSONObject) future.get()) != null) {
                        signalArray.put(future.get());
                    }
                }
                // With no non-null signals the result is null, unless the zzeG flag is on, in
                // which case an empty array "[]" is still wrapped and returned.
                if (signalArray.length() == 0) {
                    if (!((Boolean) zzbd.zzc().zzd(Nb_2.zzeG)).booleanValue()) {
                        return null;
                    }
                    signalArray = new JSONArray();
                }
                return new wL(signalArray.toString(), (Bundle) this.extra, (String) this.key);
            case 10:
                p_2 dao = (p_2) this.extra;
                RoomDatabase db = dao.a_7;
                SharedSQLiteStatement sharedStatement = dao.f;
                // The acquired statement is bound fresh on each call: key at index 1, source at
                // index 2.
                SupportSQLiteStatement statement = sharedStatement.acquire();
                statement.bindString(1, (String) this.key);
                statement.bindString(2, (String) this.source);
                // The inner finally always ends the transaction, which commits only if
                // setTransactionSuccessful was reached. The outer finally hands the statement back
                // to the shared statement even when the update throws.
                try {
                    db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    sharedStatement.release(statement);
                }
            default:
                Set set = (Set) this.source;
                // The SQL is built per call because the IN list gets placeholders for set.size()
                // ids. With three ids the statement has four parameters: the schedule id at 1 and
                // the ids at 2 to 4 in set iteration order.
                StringBuilder builder = Formatter.newBuilder("DELETE FROM automation_trigger_data WHERE scheduleId = ? AND triggerId IN (");
                A_2.appendPlaceholders(builder, set.size());
                builder.append(") ");
                String sql = builder.toString();
                p_2 triggerDao = (p_2) this.extra;
                RoomDatabase triggerDb = triggerDao.a_7;
                SupportSQLiteStatement compiledStatement = triggerDb.compileStatement(sql);
                compiledStatement.bindString(1, (String) this.key);
                // Trigger ids are bound after the schedule id, starting at index 2.
                int index = 2;
                for (String triggerId : (Set<String>) set) {
                    compiledStatement.bindString(index, triggerId);
                    index++;
                }
                // The delete runs in its own transaction and commits only if executeUpdateDelete
                // returns normally.
                triggerDb.beginTransaction();
                try {
                    compiledStatement.executeUpdateDelete();
                    triggerDb.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    triggerDb.endTransaction();
                }
        }
    }
}
