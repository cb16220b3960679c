// Stand-in for the sticky video-ad SDK's ad view (com.stickyadstv, not served), with only what the
// older video screen's StickyAdViewHandler calls. There is no ad server: startAd reports an error
// (no ad) to the error listener, posted to the main thread, and the view stays empty.
package com.stickyadstv.arnage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public interface OnErrorListener {
        void onError(int errorCode, String errorMessage);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnMessageListener {
        void onMessage(String type, Object data);
    }

    /** The error code startAd reports: no ad to show. */
    public static final int ERROR_NO_AD = 1;

    private OnErrorListener onErrorListener;
    private OnCompleteListener onCompleteListener;
    private OnMessageListener onMessageListener;
    private boolean started;

    public AdView(Context context) {
        super(context);
    }

    public void init(Activity activity, Bundle bundle) {
    }

    public void startAd() {
        started = true;
        post(() -> {
            if (started && onErrorListener != null) {
                onErrorListener.onError(ERROR_NO_AD, "No ad");
            }
        });
    }

    public void stopAd() {
        started = false;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void setOnMessageListener(OnMessageListener listener) {
        this.onMessageListener = listener;
    }
}
