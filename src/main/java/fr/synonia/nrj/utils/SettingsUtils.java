/*
 * Builds stream and podcast URLs with tracking, consent and origin query parameters, and picks the
 * stream to play for a web radio. getUrlForRadio calls buildPlayingItems, which makes an ordered
 * fallback list of PlayingItems; every URL goes through buildAdUrl, which first adds the origin
 * through addOrginToUrl. The list is stored on the radio and the item at playingIndex is returned.
 * When the index runs past the list, playback moves to the premium radio or stops. The origin name
 * depends on the mts_radio_id string resource and on whether the device is in car UI mode.
 */
package fr.synonia.nrj.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.obleno.sdk.OblenoSDK;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.models.PlayingItem;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.player.NRJPlayer;

import java.util.ArrayList;

@SuppressWarnings("CheckResult")
public class SettingsUtils {
    /**
     * Adds listener, consent, station and location parameters to a stream URL, then lets the
     * ObleNo SDK decorate it. A null base gives "".
     */
    private static String buildAdUrl(String baseUrl, String awparams) {
        if (baseUrl != null) {
            // The origin is added first, so "origine" comes before the other parameters.
            Uri parsedUri = Uri.parse(addOrginToUrl(baseUrl));
            Uri.Builder builder = parsedUri.buildUpon();

            String uid = SharedUtils.getInstance(BaseApplication.Companion.getContext()).getUid();
            // user_id is added only for a non-empty uid.
            if (!TextUtils.isEmpty(uid)) {
                builder.appendQueryParameter("user_id", uid);
            }

            String segments = SharedUtils.getInstance(BaseApplication.Companion.getContext()).getObleNoSegmentsString();
            // A null segments string is left out, but an empty one is still appended.
            if (segments != null) {
                builder.appendQueryParameter("awparams", segments);
            }

            if (BaseApplication.Companion.getAdvertisingID() != null) {
                builder.appendQueryParameter("listenerid",
                        BaseApplication.Companion.getAdvertisingID());
            }
            // The radio's awparams value becomes the station parameter.
            if (awparams != null) {
                builder.appendQueryParameter("aw_0_1st.station", awparams);
            }

            String userConsent = BaseApplication.getConsentString();
            if (userConsent != null && !userConsent.isEmpty()) {
                builder.appendQueryParameter("aw_0_req.userConsentV2", userConsent);
            }

            // The same bundle id is appended to every URL.
            builder.appendQueryParameter("aw_0_1st.bundleId", "fr.zenrevan.cheriefm");

            // -1 marks an unknown coordinate; lat and lon are added only when both are known.
            if (BaseApplication.Companion.getLatitude() != -1 && BaseApplication.Companion.getLongitude() != -1) {
                builder
                        .appendQueryParameter("lat", String.valueOf(BaseApplication.Companion.getLatitude()))
                        .appendQueryParameter("lon", String.valueOf(BaseApplication.Companion.getLongitude()));
            }

            parsedUri = builder.build();
            // The SDK decorates the URL only after every parameter above is in place.
            return OblenoSDK.decorateURL(parsedUri.toString());
        }

        return "";
    }

    /**
     * An existing "origine" value is kept, so repeated calls never duplicate it; null input gives
     * "".
     */
    public static String addOrginToUrl(String url) {
        if (url != null) {
            Uri parsedUri = Uri.parse(url);
            Uri.Builder builder = parsedUri.buildUpon();

            String origin = parsedUri.getQueryParameter("origine");
            if (origin == null) {
                builder.appendQueryParameter("origine", getRadioNameByIdForWebRRadiosUrl(isCarUiMode(BaseApplication.Companion.getContext())));
            }

            return builder.build().toString();
        } else {
            return "";
        }
    }

    /**
     * Each parameter is appended only when absent, so values already in the URL win and repeated
     * calls add nothing.
     */
    public static String addStatToPodcastUrl(String url) {
        if (url != null) {
            Uri parsedUri = Uri.parse(url);
            Uri.Builder builder = parsedUri.buildUpon();

            if (parsedUri.getQueryParameter("odstat1") == null) {
                builder.appendQueryParameter("odstat1", "intern");
            }
            if (parsedUri.getQueryParameter("odstat2") == null) {
                builder.appendQueryParameter("odstat2", "application");
            }
            if (parsedUri.getQueryParameter("odstat3") == null) {
                // For example, id "2" gives "app_cherie" followed by the url_path_lang string.
                builder.appendQueryParameter("odstat3",
                        getAnalyticsAppName(BaseApplication.Companion.getContext().getString(R.string.mts_radio_id))
                                + BaseApplication.Companion.getContext().getString(R.string.url_path_lang));
            }
            if (parsedUri.getQueryParameter("odstat4") == null) {
                builder.appendQueryParameter("odstat4", "android_7.0.4");
            }
            if (parsedUri.getQueryParameter("origine") == null) {
                builder.appendQueryParameter("origine", getRadioNameByIdForWebRRadiosUrl(isCarUiMode(BaseApplication.Companion.getContext())));
            }
            if (parsedUri.getQueryParameter("playLive") == null) {
                builder.appendQueryParameter("playLive", "true");
            }

            String userConsent = BaseApplication.getConsentString();
            if (userConsent != null
                    && !userConsent.isEmpty()
                    && parsedUri.getQueryParameter("aw_0_req.userConsentV2") == null) {
                builder.appendQueryParameter("aw_0_req.userConsentV2", userConsent);
            }
            return builder.build().toString();
        } else {
            return "";
        }
    }

    /**
     * An unknown id gives "", leaving odstat3 as the language path alone.
     */
    private static String getAnalyticsAppName(String id) {
        switch (id) {
            case "1":
                return "app_nrj";
            case "2":
                return "app_cherie";
            case "3":
                return "app_rire";
            case "4":
                return "app_nosta";
            default:
                return "";
        }
    }

    private static ArrayList<PlayingItem> buildPlayingItems(WebRadios radio,
                                                            Integer startPosition, int playingIndex) {
        ArrayList<PlayingItem> playingItems = new ArrayList<>();
        //-------------------RÉSEAU-ANDROID------------------//
        ConnectivityManager connManager = (ConnectivityManager) BaseApplication.Companion.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isHQ = false;
        // HD entries are added only when the stored listening quality equals HIGH.
        if (SharedUtils.getInstance(BaseApplication.Companion.getContext()).getListeningQuality() == SharedUtils.HIGH) {
            isHQ = true;
        }
        //--------------------FO-HD-INDIC-RÉSEAU----------------//
        if (startPosition != null) {
            // AAC and MP3 entries interleave by index. For example, startPosition 1 with 3 AAC and
            // 2 MP3 URLs gives AAC1, MP31, AAC2. A null startPosition skips this block entirely.
            for (int i = startPosition; i < radio.getNextAACURLs().size(); i++) {
                PlayingItem playingItem = new PlayingItem();
                playingItem.setIsHD(false);
                String url = buildAdUrl(radio.getNextAACURLs().get(i), radio.getAwparams());
                playingItem.setUrl(url);
                playingItem.setMimeType("audio/aac");
                playingItems.add(playingItem);

                if (i < radio.getNextMP3URLs().size()) {
                    PlayingItem mp3PlayingItem = new PlayingItem();
                    mp3PlayingItem.setIsHD(false);
                    mp3PlayingItem.setUrl(buildAdUrl(radio.getNextMP3URLs().get(i), radio.getAwparams()));
                    mp3PlayingItem.setMimeType("audio/mpeg");
                    playingItems.add(mp3PlayingItem);
                }
            }
        }

        //--------------------FO GEOURLS HD----------------//
        if (isHQ && !TextUtils.isEmpty(radio.getGeoUrlHdAac())) {
            PlayingItem playingItem = new PlayingItem();
            playingItem.setIsHD(true);
            playingItem.setUrl(buildAdUrl(radio.getGeoUrlHdAac(), radio.getAwparams()));
            playingItem.setMimeType("audio/aac");
            playingItems.add(playingItem);
        }

        //--------------------FO URLS HD----------------//
        if (isHQ && !TextUtils.isEmpty(radio.getUrlHdAac())) {
            PlayingItem playingItem = new PlayingItem();
            playingItem.setIsHD(true);
            playingItem.setUrl(buildAdUrl(radio.getUrlHdAac(), radio.getAwparams()));
            playingItem.setMimeType("audio/aac");
            playingItems.add(playingItem);
        }

        //--------------------FO GEOURLS 64K----------------//
        if (!TextUtils.isEmpty(radio.getGeoUrl64kAac())) {
            PlayingItem playingItem = new PlayingItem();
            playingItem.setUrl(buildAdUrl(radio.getGeoUrl64kAac(), radio.getAwparams()));
            playingItem.setMimeType("audio/aac");
            playingItems.add(playingItem);
        }

        //--------------------FO GEOURLS 128K----------------//
        if (!TextUtils.isEmpty(radio.getGeoUrl128kMp3())) {
            PlayingItem playingItem = new PlayingItem();
            playingItem.setUrl(buildAdUrl(radio.getGeoUrl128kMp3(), radio.getAwparams()));
            playingItem.setMimeType("audio/mpeg");
            playingItems.add(playingItem);
        }

        //--------------------FO 64K----------------//
        if (!TextUtils.isEmpty(radio.getUrl64kAac())) {
            PlayingItem playingItem = new PlayingItem();
            playingItem.setUrl(buildAdUrl(radio.getUrl64kAac(), radio.getAwparams()));
            playingItem.setMimeType("audio/aac");
            playingItems.add(playingItem);
        }

        //--------------------FO 128K----------------//
        if (!TextUtils.isEmpty(radio.getUrl128kMp3())) {
            PlayingItem playingItem = new PlayingItem();
            playingItem.setUrl(buildAdUrl(radio.getUrl128kMp3(), radio.getAwparams()));
            playingItem.setMimeType("audio/mpeg");
            playingItems.add(playingItem);
        }

        // The list is stored on the radio even when the method then returns null.
        radio.setUrls(playingItems);

        // null means playingIndex is past the last fallback; for example, 3 items with index 3
        // gives null.
        if (playingIndex >= playingItems.size()) return null;

        return playingItems;
    }

    /**
     * For example, id "4" in car mode gives "app_nostalgie_android_auto"; an unknown id gives ""
     * or "_auto".
     */
    public static String getRadioNameByIdForWebRRadiosUrl(Boolean isAuto) {
        String carMode = "";
        if (isAuto) {
            carMode = "_auto";
        }
        String radioName = "";
        switch (BaseApplication.Companion.getContext().getString(R.string.mts_radio_id)) {
            case "1":
                radioName = "app_nrj_android";
                break;
            case "2":
                radioName = "app_cheriefm_android";
                break;
            case "3":
                radioName = "app_rire_android";
                break;
            case "4":
                radioName = "app_nostalgie_android";
                break;
        }
        return radioName + carMode;
    }

    public static PlayingItem getUrlForRadio(WebRadios radio, Integer startPosition, int playingIndex) {
        // Index 0 is always tried, even offline; later fallback indexes need a connection.
        if (playingIndex == 0 || NetworkUtils.isConnected()) {
            ArrayList<PlayingItem> playingItems = buildPlayingItems(radio, startPosition, playingIndex);
            // Once the list is exhausted and a premium radio exists, that radio plays unless the
            // current radio is itself premium, in which case playback stops.
            if (playingItems == null && BaseApplication.getPremium() != null) {
                if (!radio.isPremium()) {
                    NRJPlayer.getInstance().play(BaseApplication.getPremium());
                } else {
                    NRJPlayer.getInstance().stop();
                }

                return null;
            }

            if (radio.getUrls() == null) {
                radio.setUrls(playingItems);
            }

            // With no premium radio set, an exhausted list also yields null.
            return playingItems != null ? playingItems.get(playingIndex) : null;
        } else {
            // Offline at a later index, playback is stopped unless it is already stopped.
            if (NRJPlayer.getInstance().getPlayingState() != PlaybackStateCompat.STATE_STOPPED) {
                NRJPlayer.getInstance().stop();
            }
            return null;
        }
    }

    /**
     * A null context counts as not in car mode.
     */
    public static boolean isCarUiMode(Context context) {
        Boolean isCarMode = false;
        if (context != null) {
            final UiModeManager uiModeManager = (UiModeManager) context.getSystemService
                    (Context.UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR) {
                isCarMode = true;
            }
        }
        return isCarMode;
    }
}
