/*
 * A single class that serves several unrelated callback roles, each built on the same text string.
 * variant changes behaviour only in execute and toString. Depending on the interface, text is
 * compared with a span or written as a JSON error description. It may also be used as a work tag
 * or unique work name, passed to UrlFetchCoroutine on the IO scheduler, or turned into a directory
 * File. It can also be exposed character by character or included in a failure log.
 */
package app.http;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;

import N1.P;
import N1.z_2;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.JsonWriter;

import app.dispatch5.G;

import com.google.android.gms.ads.internal.util.client.zzl;
import com.google.common.util.concurrent.FutureCallback;

import java.io.File;
import java.io.IOException;

import p3.i_2;
import p3.n_2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;

public final class MediaNotificationCommand implements L8.a_2, z_2, V8.h_2, W9.d_2, FutureCallback, n_2, nd.e_2 {
    public final int variant;
    public String text;

    /**
     * Leaves text null. b copes with that, but the character methods and getCacheDirectory read
     * text directly and need the two-argument constructor.
     */
    public MediaNotificationCommand(int i) {
        this.variant = i;
    }

    @Override // N1.z_2
    public boolean a(CharSequence charSequence, int i, int i2, P p) {
        // Returns true when the span from i to i2 differs from text. On an exact match it calls
        // setExclusion(true) on p and returns false.
        if (!TextUtils.equals(charSequence.subSequence(i, i2), this.text)) {
            return true;
        }
        p.setExclusion(true);
        return false;
    }

    @Override // nd.e_2
    public void b(JsonWriter jsonWriter) throws IOException {
        Object obj = zzl.b;
        // Always writes a params object. error_description is added only when text is non-null, so
        // a null text yields an empty object.
        jsonWriter.name("params").beginObject();
        String str = this.text;
        if (str != null) {
            jsonWriter.name("error_description").value(str);
        }
        jsonWriter.endObject();
    }

    @Override // V8.h_2
    public char charAt(int i) {
        return this.text.charAt(i);
    }

    @Override // p3.n_2
    public void execute(Object obj, i_2 callback) throws RemoteException {
        // Variant 6 cancels all work tagged with text. Every other variant cancels the unique work
        // named by text.
        switch (this.variant) {
            case 6:
                ((p3.f_2) obj).cancelAllWorkByTag(this.text, callback);
                return;
            default:
                ((p3.f_2) obj).cancelUniqueWork(this.text, callback);
                return;
        }
    }

    @Override // L8.a_2
    public Object fetch(Continuation continuation) {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Moves the fetch onto the IO scheduler and resumes the caller with its result.
        return BuildersKt.withContext(DefaultIoScheduler.INSTANCE, (scope, cont) -> new UrlFetchCoroutine(this.text).fetch(cont), continuation);
    }

    @Override // W9.d_2
    public File getCacheDirectory() {
        return new File(this.text);
    }

    /**
     * No position is treated as an ECI marker: isECI is always false, and every lookup returns -1.
     */
    @Override // V8.h_2
    public int getECIValue(int i) {
        return -1;
    }

    @Override // N1.z_2
    public Object getResult() {
        return this;
    }

    @Override // V8.h_2
    public boolean haveNCharacters(int i, int i2) {
        // True when i2 more characters fit starting at index i. With length 10, i 7 and i2 3 gives
        // 10 <= 10, which is true. i2 4 gives 11, which is false.
        return i + i2 <= this.text.length();
    }

    @Override // V8.h_2
    public boolean isECI(int i) {
        return false;
    }

    @Override // V8.h_2
    public int length() {
        return this.text.length();
    }

    @Override // com.google.common.util.concurrent.FutureCallback
    public void onFailure(Throwable th) {
        // Failures are only logged, with the command text and the error message. onSuccess ignores
        // the result.
        G.w("MediaNtfMng", "custom command " + this.text + " produced an error: " + th.getMessage(), th);
    }

    @Override // com.google.common.util.concurrent.FutureCallback
    public void onSuccess(Object obj) {
    }

    @Override // V8.h_2
    public CharSequence subSequence(int i, int i2) {
        return this.text.subSequence(i, i2);
    }

    @Override
    public String toString() {
        // Only variant 9 prints as its text. Other variants use Object's default string.
        switch (this.variant) {
            case 9:
                return this.text;
            default:
                return super.toString();
        }
    }

    public MediaNotificationCommand(String str, int i) {
        this.variant = i;
        this.text = str;
    }
}
