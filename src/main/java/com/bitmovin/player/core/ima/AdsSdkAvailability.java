package com.bitmovin.player.core.ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class AdsSdkAvailability {
    /**
     * True when the class literal resolves. Any Throwable, linkage errors included, yields false
     * instead of propagating.
     */
    public static final boolean isAdsSdkAvailable() {
        Object result;
        // Loading the class fails when the IMA SDK is not on the classpath
        try {
            result = AdsLoader.class;
        } catch (Throwable throwable) {
            result = ResultKt.createFailure(throwable);
        }
        return !(result instanceof Result.Failure);
    }
}
