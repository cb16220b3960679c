/*
 * Packs four unrelated deferred jobs into one Runnable: the constructor used fixes taskType, and
 * the shared fields first to fourth plus index carry that job's arguments, with a different
 * meaning in each mode. Mode 0 delivers an upload result to the request's callback, mode 1 assigns
 * transition names to two lists of views, mode 2 computes a list diff and posts it through an
 * executor, and mode 3 forwards a call to a listener.
 */
package app.analytics3;

import android.util.Pair;
import android.view.View;

import androidx.core.view.k0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.f_2;
import androidx.recyclerview.widget.i_2;

import com.google.android.gms.internal.ads.he0;
import com.google.android.gms.internal.ads.jg0;
import com.google.android.gms.internal.ads.og0;
import com.google.android.gms.internal.ads.rg0;
import com.google.android.gms.internal.ads.xd0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tasks.DeferredRunnable;

public final class DeferredTask2 implements Runnable {
    // Selects which of the combined tasks run() performs.
    public final int taskType;
    /**
     * Status code in mode 0, list length in mode 1, method id in mode 2, trailing int argument in
     * mode 3.
     */
    public final int index;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DeferredTask2(UploadRequest request, int result, IOException exception, byte[] body, Map headers) {
        this.taskType = 0;
        this.first = request;
        this.index = result;
        this.second = exception;
        this.third = body;
        this.fourth = headers;
    }

    public DeferredTask2(xd0 handler, Pair pair, jg0 info, og0 data, int i) {
        this.taskType = 3;
        this.first = handler;
        this.second = pair;
        this.third = info;
        this.fourth = data;
        this.index = i;
    }

    public DeferredTask2(int size, ArrayList views1, ArrayList names1, ArrayList views2, ArrayList names2) {
        this.taskType = 1;
        this.index = size;
        this.first = views1;
        this.second = names1;
        this.third = views2;
        this.fourth = names2;
    }

    public DeferredTask2(i_2 owner, List oldSnapshot, List newSnapshot, int methodId, Runnable run) {
        this.taskType = 2;
        this.fourth = owner;
        this.first = oldSnapshot;
        this.second = newSnapshot;
        this.index = methodId;
        this.third = run;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                ((UploadCallback) ((UploadRequest) this.first).callback).onUploadResult(this.index,
                        (IOException) this.second, (byte[]) this.third);
                break;
            case 1:
                // All four lists must hold at least index entries, or get(i) throws
                // IndexOutOfBoundsException; view i of the first list gets name i of the second,
                // and view i of the third gets name i of the fourth, both through k0_2.u.
                for (int i = 0; i < this.index; i++) {
                    Object obj = this.first;
                    View view = (View) ((ArrayList) obj).get(i);
                    Object obj2 = this.second;
                    String transitionName = (String) ((ArrayList) obj2).get(i);
                    Object obj3 = this.third;
                    View view2 = (View) ((ArrayList) obj3).get(i);
                    k0_2.u(view, transitionName);

                    Object obj5 = this.fourth;
                    k0_2.u(view2, (String) ((ArrayList) obj5).get(i));
                }
                break;

            case 2:
                // The diff runs synchronously on this thread with move detection on, then the
                // result is handed to the execute method of the owner's field c, wrapped as
                // DeferredRunnable type 7.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new f_2(this), true);
                ((i_2) this.fourth).c.execute(new DeferredRunnable(7, this, diffResult));
                break;
            // Any taskType other than 0, 1 or 2 lands here; only the xd0 constructor sets it, to
            // 3.
            default:
                Pair pair = (Pair) this.second;
                // The pair must hold an Integer first and an rg0 second, or the unboxing or the
                // cast fails.
                int intValue = (Integer) pair.first;
                rg0 value = (rg0) pair.second;
                he0 listener = (he0) ((xd0) this.first).i.p;
                listener.zzcT(intValue, value, (jg0) this.third, (og0) this.fourth, this.index);
                break;
        }
    }
}
