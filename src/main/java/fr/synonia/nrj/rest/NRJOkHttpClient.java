/*
 * Eagerly built singleton that configures one shared OkHttpClient.Builder with a 10 MiB disk cache
 * in the app cache directory, 30-second timeouts, an interceptor that sets Cache-Control from
 * connectivity, and BASIC logging. Callers receive the builder itself rather than a client, so
 * every caller shares the same builder and each build() picks up these settings.
 */
package fr.synonia.nrj.rest;

import android.util.Log;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.utils.NetworkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class NRJOkHttpClient {

    /**
     * Created when the class loads, so BaseApplication's context must already exist on first use.
     */
    private static NRJOkHttpClient instance = new NRJOkHttpClient();
    private final OkHttpClient.Builder clientBuilder;

    private NRJOkHttpClient() {
        // Setting OkHttpClient (cache, interceptors...)
        OkHttpClient client = new OkHttpClient();
        clientBuilder = client.newBuilder();

        // Setting cache
        File httpCacheDirectory = new File(BaseApplication.Companion.getContext().getCacheDir().getAbsolutePath(), "HttpCache");

        Cache cache = null;
        try {
            // If the cache cannot be created the exception is only printed, and the client then
            // works without a disk cache.
            cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024); // 10 MiB
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cache != null) {
            clientBuilder.cache(cache);
        }

        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);

        // Setting interceptor for caching
        clientBuilder.interceptors().add(chain -> {
            HttpUrl originalHttpUrl = chain.request().url();
            HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder();

            Request.Builder requestBuilder = chain.request().newBuilder()
                    .url(urlBuilder.build());

            int maxAge = 60; // read from cache for 1 minute
            // Online, cached responses up to 60 seconds old are reused; offline, only-if-cached
            // forbids the network and max-stale accepts entries up to 2,419,200 seconds (28 days)
            // old, with OkHttp answering 504 when nothing is cached.
            if (NetworkUtils.isConnected()) {
                requestBuilder.addHeader("Cache-Control", "public, max-age=" + maxAge);
            }
            else {
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale (only locally cached when offline)
                requestBuilder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
            }
            return chain.proceed(requestBuilder.build());
        });

        // Setting interceptor for logging
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message -> Log.d("DebugLog", message));
        logInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(logInterceptor);

    }

    public static NRJOkHttpClient getInstance() { return instance; }

    public OkHttpClient.Builder getOkHttpClient() {
       return clientBuilder;
    }

}
