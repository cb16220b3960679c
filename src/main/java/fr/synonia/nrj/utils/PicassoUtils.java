package fr.synonia.nrj.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class PicassoUtils {

    private PicassoUtils() {
    }

    /** The app's one Picasso, made on first use from the application context. */
    public static Picasso with(Context context) {
        return PicassoHolder.get(context.getApplicationContext());
    }

    private static final class PicassoHolder {
        private static Picasso instance;

        static synchronized Picasso get(Context context) {
            if (instance == null) {
                instance = new Picasso.Builder(context).build();
            }
            return instance;
        }
    }
}
