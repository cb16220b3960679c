/*
 * Fetches the station's setup from the MTS service and turns its web radio list into shared
 * application state. It does this either on the caller's thread through retrieveRadios or on an
 * AsyncTask through retrieveRadiosAsync. Both paths build the service from resource strings, keep
 * only radios with a non-empty logo in an id-keyed map, subscribe those ids to MetadatasWorker,
 * and store the map and the setup on BaseApplication. The state field becomes INITIALIZED only
 * after a setup has been obtained.
 */
package fr.synonia.nrj.services.player.auto;

import android.content.Context;
import android.os.AsyncTask;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.models.GeoWebRadios;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.rest.DefaultProxyApiKt;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.rest.ServiceBuilder;
import fr.synonia.nrj.services.player.MetadatasWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class AllWebRadiosProvider {

    private ArrayList<WebRadios> webRadios = new ArrayList<>();
    private ProviderState state = ProviderState.NON_INITIALIZED;

    private AsyncTask retrieveTask;

    public ArrayList<WebRadios> getAllWebRadios(){
        return webRadios;
    }

    public ProviderState getState() {
        return state;
    }

    public interface RetrieveAllWebRadiosCallback{
        void onComplete(ArrayList<WebRadios> webRadios);
    }

    public ArrayList<WebRadios> retrieveRadios(){
        // If no setup comes back, state stays at INITIALIZING, because the empty-list return below
        // does not reset it.
        state = ProviderState.INITIALIZING;
        MTSAPI service = ServiceBuilder
                .create(MTSAPI.class)
                .build(BaseApplication.Companion.getContext().getString(R.string.mts_base_url)
                );
        // The version argument is sent only when the configured number is 2 or more; below that,
        // null is passed.
        Integer webServiceVersionNumber = null;
        if(BaseApplication.Companion.getContext().getResources().getInteger(R.integer.ws_version_number) >= 2)
            webServiceVersionNumber = BaseApplication.Companion.getContext().getResources().getInteger(R.integer.ws_version_number);

        Setup setup = DefaultProxyApiKt.getApiResult(service.getSetup(
                BaseApplication.Companion.getContext().getString(R.string.url_path_lang),
                webServiceVersionNumber,
                BaseApplication.Companion.getContext().getString(R.string.mts_radio_id)));
        LinkedHashMap<Integer, WebRadios> map = new LinkedHashMap<>();
        HashMap<Integer, Boolean> channelMap = new HashMap<>();
        if(setup != null) {
            for (WebRadios radio : setup.getWebRadioses()) {
                // The radio whose id equals the premium_id resource is flagged premium. When a
                // geolocated web radio is already stored on BaseApplication, this radio also takes
                // that radio's id, logo, claim, region and stream URLs as its geo fields.
                if(radio.getRadioId() == BaseApplication.Companion.getContext().getResources().getInteger(R.integer.premium_id)){
                    radio.setPremium(true);
                    GeoWebRadios webRadio = BaseApplication.Companion.getGeoWebRadio();
                    if (webRadio != null) {
                        radio.setGeoId(webRadio.getId());
                        radio.setLogo(webRadio.getLogo());
                        radio.setLogoHD(radio.getLogoHD());
                        radio.setGeoClaim(webRadio.getClaim());
                        radio.setGeoRegion(webRadio.getRegion());
                        radio.setGeoUrl64kAac(webRadio.getUrl64kAac());
                        radio.setGeoUrl128kMp3(webRadio.getUrl128kMp3());
                        radio.setGeoUrlHdAac(webRadio.getUrlHdAac());
                    }
                }
                // Radios with an empty logo stay in the returned setup list but are left out of
                // the map and the metadata subscription.
                if(radio.getLogo().length() > 0){
                    //fetch only channel with logo
                    map.put(radio.getRadioId(), radio);
                    // Each kept id starts as false in the map handed to MetadatasWorker. A
                    // repeated id overwrites the earlier entry in both maps, and the LinkedHashMap
                    // keeps that id at its first insertion position.
                    channelMap.put(radio.getRadioId(), false);
                }
            }
            MetadatasWorker.subscribe(BaseApplication.Companion.getContext(), channelMap);
            BaseApplication.setWebRadios(map);
            BaseApplication.setSetup(setup);
            state = ProviderState.INITIALIZED;
            return setup.getWebRadioses();
        }
        // An empty list, not null, tells the caller that no setup was obtained.
        return new ArrayList<>();
    }

    public void retrieveRadiosAsync(final Context context, final RetrieveAllWebRadiosCallback retrieveCallback) {
        // cancel(false) only flags the previous task. Its doInBackground may still run to the end
        // and write BaseApplication, but onCancelled then runs in place of its onPostExecute.
        if(retrieveTask != null)
             retrieveTask.cancel(false);

        retrieveTask = new AsyncTask<Void, Void, ArrayList<WebRadios>>() {
            @Override
            protected ArrayList<WebRadios> doInBackground(Void... voids) {
                try{
                    state = ProviderState.INITIALIZING;
                    MTSAPI service = ServiceBuilder
                            .create(MTSAPI.class)
                            .build(context.getString(R.string.mts_base_url)
                            );
                    Integer webServiceVersionNumber = null;
                    if(context.getResources().getInteger(R.integer.ws_version_number) >= 2)
                        webServiceVersionNumber = context.getResources().getInteger(R.integer.ws_version_number);

                    Setup setup = DefaultProxyApiKt.getApiResult(service.getSetup(
                            context.getString(R.string.url_path_lang),
                            webServiceVersionNumber,
                            context.getString(R.string.mts_radio_id)));
                    LinkedHashMap<Integer, WebRadios> map = new LinkedHashMap<>();
                    HashMap<Integer, Boolean> channelMap = new HashMap<>();
                    // Unlike retrieveRadios, this path does not flag or geo-enrich the premium
                    // radio. A null setup throws inside the try and ends in a null result.
                    for(WebRadios radio : setup.getWebRadioses()){
                        if(radio.getLogo().length() > 0){
                            //fetch only channel with logo
                            map.put(radio.getRadioId(), radio);
                            channelMap.put(radio.getRadioId(), false);
                        }
                    }
                    MetadatasWorker.subscribe(context, channelMap);
                    BaseApplication.setWebRadios(map);
                    BaseApplication.setSetup(setup);
                    return setup.getWebRadioses();
                }catch (Exception e){
                    // A null result makes onPostExecute leave state at INITIALIZING and skip the
                    // callback.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<WebRadios> retrievedWebRadios) {
                // Runs on the main thread; the callback receives the full setup list, including
                // radios without a logo.
                if(retrievedWebRadios != null){
                    state = ProviderState.INITIALIZED;
                    if(retrieveCallback != null)
                        retrieveCallback.onComplete(retrievedWebRadios);
                }
            }
        }.execute();
    }
}
