package fr.synonia.nrj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import fr.synonia.auth.api.DalnoNo;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;

/**
 * The legacy generation's stored settings and user state: favourites, heard podcasts,
 * downloaded mixtapes, listening quality, tips, reminders and the pending deep link.
 */
public class SharedUtils {

    public static final int NORMAL = 0;
    public static final int HIGH = 1;

    private static final String PREFS = "nrj_legacy";
    private static final String KEY_FAVORITES = "favorites";
    private static final String KEY_READ_PODCASTS = "read_podcasts";
    private static final String KEY_READ_PODCAST_NUMBER = "read_podcast_number_";
    private static final String KEY_MIXTAPES = "mixtapes";
    private static final String KEY_LISTENING_QUALITY = "listening_quality";
    private static final String KEY_HD_TIP = "hd_tip";
    private static final String KEY_TIPS = "tips";
    private static final String KEY_WALL_TIP_CHECKED = "wall_tip_checked";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LAST_CAPPING = "last_capping";
    private static final String KEY_FORM_VALIDATED = "form_validated";
    private static final String KEY_UID = "uid";
    private static final String KEY_SEGMENTS = "oblenosegments";
    private static final String KEY_LIVE_NOTIFICATION = "live_notification";
    private static final String KEY_FIRST_ALARM = "first_alarm";
    private static final String KEY_GAME = "game";
    private static final String KEY_DEEP_LINK = "deep_link";

    private static SharedUtils instance;

    private final SharedPreferences preferences;

    public SharedUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SharedUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedUtils(context);
        }
        return instance;
    }

    private ArrayList<String> getList(String key) {
        String value = preferences.getString(key, "");
        ArrayList<String> list = new ArrayList<>();
        if (!value.isEmpty()) {
            list.addAll(Arrays.asList(value.split("\n")));
        }
        return list;
    }

    private void putList(String key, ArrayList<String> list) {
        preferences.edit().putString(key, android.text.TextUtils.join("\n", list)).apply();
    }

    /** Whether the user is signed in to the account module. */
    public boolean isLoggedIn() {
        return DalnoNo.INSTANCE.isLogged();
    }

    // favourites: ids of web radios, in the order they were added

    public ArrayList<Integer> getFavorites() {
        ArrayList<Integer> favorites = new ArrayList<>();
        for (String id : getList(KEY_FAVORITES)) {
            favorites.add(Integer.valueOf(id));
        }
        return favorites;
    }

    public boolean isFavorite(WebRadios webRadios) {
        return getFavorites().contains(webRadios.getRadioId());
    }

    public void addFavorite(WebRadios webRadios) {
        ArrayList<String> favorites = getList(KEY_FAVORITES);
        String id = String.valueOf(webRadios.getRadioId());
        if (!favorites.contains(id)) {
            favorites.add(id);
            putList(KEY_FAVORITES, favorites);
        }
    }

    public void removeFavorite(WebRadios webRadios) {
        ArrayList<String> favorites = getList(KEY_FAVORITES);
        favorites.remove(String.valueOf(webRadios.getRadioId()));
        putList(KEY_FAVORITES, favorites);
    }

    /** Adds the radio to the favourites, or removes it; true when it is a favourite now. */
    public boolean toggleFavorite(WebRadios webRadios) {
        if (isFavorite(webRadios)) {
            removeFavorite(webRadios);
            return false;
        }
        addFavorite(webRadios);
        return true;
    }

    // podcasts heard: episode URLs, and per podcast a count of new episodes

    public ArrayList<String> getReadPodcasts() {
        return getList(KEY_READ_PODCASTS);
    }

    public void toggleReadedPodcast(PodcastEpisode episode) {
        ArrayList<String> read = getList(KEY_READ_PODCASTS);
        if (!read.remove(episode.getUrl())) {
            read.add(episode.getUrl());
        }
        putList(KEY_READ_PODCASTS, read);
    }

    public int getPodcastReadedNumber(int podcastId) {
        return preferences.getInt(KEY_READ_PODCAST_NUMBER + podcastId, 0);
    }

    public void setReadPodcastNumber(int podcastId, int increment) {
        setReadPodcastNumberByValue(podcastId, getPodcastReadedNumber(podcastId) + increment);
    }

    public void setReadPodcastNumberByValue(int podcastId, int value) {
        preferences.edit().putInt(KEY_READ_PODCAST_NUMBER + podcastId, value).apply();
    }

    // downloaded mixtapes: their URLs

    public ArrayList<String> getMixtapes() {
        return getList(KEY_MIXTAPES);
    }

    public void addMixtape(Mixtape mixtape) {
        ArrayList<String> mixtapes = getList(KEY_MIXTAPES);
        if (!mixtapes.contains(mixtape.getUrl())) {
            mixtapes.add(mixtape.getUrl());
            putList(KEY_MIXTAPES, mixtapes);
        }
    }

    // listening and tips

    public int getListeningQuality() {
        return preferences.getInt(KEY_LISTENING_QUALITY, NORMAL);
    }

    public void setListeningQuality(int quality) {
        preferences.edit().putInt(KEY_LISTENING_QUALITY, quality).apply();
    }

    public void checkHDTip() {
        preferences.edit().putBoolean(KEY_HD_TIP, true).apply();
    }

    public boolean isTips() {
        return preferences.getBoolean(KEY_TIPS, true);
    }

    public boolean isWallTipChecked() {
        return preferences.getBoolean(KEY_WALL_TIP_CHECKED, false);
    }

    // position: -1 while none is known

    public double latitude() {
        return Double.longBitsToDouble(preferences.getLong(KEY_LATITUDE, Double.doubleToLongBits(-1.00)));
    }

    public double longitude() {
        return Double.longBitsToDouble(preferences.getLong(KEY_LONGITUDE, Double.doubleToLongBits(-1.00)));
    }

    // marketing form

    public Date getLastCapping() {
        return new Date(preferences.getLong(KEY_LAST_CAPPING, 0));
    }

    public boolean hasValidateForm() {
        return preferences.getBoolean(KEY_FORM_VALIDATED, false);
    }

    public boolean isGame() {
        return preferences.getBoolean(KEY_GAME, false);
    }

    // audio ads

    public String getUid() {
        String uid = preferences.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    public String getObleNoSegmentsString() {
        return preferences.getString(KEY_SEGMENTS, "");
    }

    // live reminder and alarms

    public boolean hasSubscribedLiveNotification() {
        return preferences.getBoolean(KEY_LIVE_NOTIFICATION, false);
    }

    public void subscribeLiveNotification(boolean subscribe) {
        preferences.edit().putBoolean(KEY_LIVE_NOTIFICATION, subscribe).apply();
    }

    public boolean isFirstAlarm() {
        return preferences.getBoolean(KEY_FIRST_ALARM, true);
    }

    public void setFirstAlarm(boolean firstAlarm) {
        preferences.edit().putBoolean(KEY_FIRST_ALARM, firstAlarm).apply();
    }

    // deep link kept until the app opens it

    public String getDeepLink() {
        return preferences.getString(KEY_DEEP_LINK, null);
    }

    public void setDeepLink(String deepLink) {
        preferences.edit().putString(KEY_DEEP_LINK, deepLink).apply();
    }
}
