/*
 * Loads the mood web radios and the highlighted new-radio selection from the MTS service, stores
 * both on BaseApplication, and keeps them in fields that the getters turn into media items.
 * retrieveMoodAndNewRadios does this on the calling thread and returns the two labels as a pair.
 * retrieveMoodAndNewRadiosAsync does the same work on an AsyncTask and hands the pair to a
 * callback on the main thread. Each getter returns an empty list while its field is null.
 */
package fr.synonia.nrj.services.player.auto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.v4.media.MediaBrowserCompat;

import androidx.core.util.Pair;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Mood;
import fr.synonia.nrj.rest.DefaultProxyApiKt;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.rest.ServiceBuilder;

import java.util.ArrayList;

public final class MoodAndNewRadiosProvider {

    /**
     * Both fields are overwritten by every fetch; whenever a fetch leaves one null, the matching
     * getter returns an empty list.
     */
    private Mood mood;
    private AppInfos appInfos;
    private ProviderState state;

    private AsyncTask retrieveTask;

    public MoodAndNewRadiosProvider() {
        state = ProviderState.NON_INITIALIZED;
    }

    public ArrayList<MediaBrowserCompat.MediaItem> getMediaItemMoods(){
        if(mood == null)
            return new ArrayList<>();
        return MediaItemProvider.getMediaItemList(mood.getWebRadioses());
    }

    public ArrayList<MediaBrowserCompat.MediaItem> getMediaItemNewRadios(){
        if(appInfos == null)
            return new ArrayList<>();
        return MediaItemProvider.getMediaItemList(appInfos.getHighlightedSelectionWebRadios());
    }

    public ProviderState getState() {
        return state;
    }

    public Pair retrieveMoodAndNewRadios(){
        // permitAll lifts StrictMode's checks for the current thread, so the blocking network
        // calls below are not flagged even on the main thread. The relaxed policy stays on that
        // thread after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        MTSAPI service = ServiceBuilder
                .create(MTSAPI.class)
                .build(BaseApplication.Companion.getContext().getString(R.string.mts_base_url)
                );
        Integer webServiceVersionNumber = null;
        if(BaseApplication.Companion.getContext().getResources().getInteger(R.integer.ws_version_number) >= 2)
            webServiceVersionNumber = BaseApplication.Companion.getContext().getResources().getInteger(R.integer.ws_version_number);

        mood = DefaultProxyApiKt.getApiResult(service.getMoods(
                BaseApplication.Companion.getContext().getString(R.string.url_path_lang),
                webServiceVersionNumber,
                BaseApplication.Companion.getContext().getString(R.string.mts_radio_id)));

        // The mood result is stored on BaseApplication as it is, even when null, before the second
        // request is made.
        BaseApplication.setMoods(mood);

        // The app-infos request always passes 5 as its version, independent of the
        // ws_version_number resource used for the moods request.
        appInfos = DefaultProxyApiKt.getApiResult(service.getAppInfos(
                BaseApplication.Companion.getContext().getString(R.string.url_path_lang),
                5,
                BaseApplication.Companion.getContext().getString(R.string.mts_radio_id)));

        BaseApplication.setInfos(appInfos);
        // This path sets INITIALIZING only after both requests and never sets INITIALIZED itself;
        // setState is the way to move the state on from outside.
        state = ProviderState.INITIALIZING;

        // A mood whose label is empty, but not null, gets a title formatted from
        // mood_webradios_title with the app title from setting_title_app.
        if(mood != null && mood.getLabel() != null && mood.getLabel().isEmpty())
            mood.setLabel(String.format(BaseApplication.Companion.getContext().getResources().getString(R.string.mood_webradios_title), BaseApplication.Companion.getContext().getResources().getString(R.string.setting_title_app)));

        // A missing mood or appInfos gives an empty label in its place.
        return Pair.create(mood != null ? mood.getLabel() : "", appInfos != null ? appInfos.getHighlightedSelectionLabel() : "");
    }

    /**
     * The anonymous task holds references to this provider, the context and the callback until it
     * finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public void retrieveMoodAndNewRadiosAsync(final Context context, final RetrieveLabelCallback callback){

        // cancel(false) does not stop a running doInBackground, so an earlier task can still
        // overwrite mood, appInfos and the BaseApplication values. Only its onPostExecute is
        // skipped.
        if(retrieveTask != null)
            retrieveTask.cancel(false);

        retrieveTask = new AsyncTask<Void, Void, Pair<String, String>>() {
            @Override
            protected Pair<String, String> doInBackground(Void... voids) {
                state = ProviderState.INITIALIZING;
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                MTSAPI service = ServiceBuilder
                        .create(MTSAPI.class)
                        .build(context.getString(R.string.mts_base_url)
                        );
                Integer webServiceVersionNumber = null;
                if(context.getResources().getInteger(R.integer.ws_version_number) >= 2)
                    webServiceVersionNumber = context.getResources().getInteger(R.integer.ws_version_number);

                mood = DefaultProxyApiKt.getApiResult(service.getMoods(
                        context.getString(R.string.url_path_lang),
                        webServiceVersionNumber,
                        context.getString(R.string.mts_radio_id)));

                BaseApplication.setMoods(mood);

                appInfos = DefaultProxyApiKt.getApiResult(service.getAppInfos(
                        context.getString(R.string.url_path_lang),
                        5,
                        context.getString(R.string.mts_radio_id)));

                BaseApplication.setInfos(appInfos);

                // Unlike the blocking path, an empty mood label is returned as is; a missing mood
                // or appInfos gives an empty label in its place.
                return Pair.create(mood != null ? mood.getLabel() : "", appInfos != null ? appInfos.getHighlightedSelectionLabel() : "");
            }

            @Override
            protected void onCancelled(Pair<String, String> s) {
                super.onCancelled(s);
            }

            @Override
            protected void onPostExecute(Pair<String, String> pair) {
                super.onPostExecute(pair);
                // Marks INITIALIZED whatever the labels hold, even when both requests gave no
                // result and the pair holds two empty strings. The callback must be non-null here.
                state = ProviderState.INITIALIZED;
                callback.onComplete(pair);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.execute();
    }


    /**
     * Lets code outside the fetch methods set the state directly, for example after the blocking
     * path has left it at INITIALIZING.
     */
    public void setState(ProviderState state) {
        this.state = state;
    }

    public interface RetrieveLabelCallback{
        void onComplete(Pair<String,String> labels);
    }
}
