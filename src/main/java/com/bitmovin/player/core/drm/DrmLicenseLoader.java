/*
 * Contract for DRM work: building a session manager for a ManagedSource, returning the current
 * one, and fetching a license for a DrmConfig.
 */
package com.bitmovin.player.core.drm;

import com.bitmovin.media3.exoplayer.drm.x_2;
import com.bitmovin.player.api.drm.DrmConfig;
import com.bitmovin.player.api.source.NetworkEngine;
import com.bitmovin.player.core.license.LicenseContext;
import com.bitmovin.player.core.network.LicenseRequest;
import com.bitmovin.player.core.source2.ManagedSource;

import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface DrmLicenseLoader {

    x_2 createDrmSessionManager(ManagedSource managedSource);

    /**
     * Follows Kotlin's coroutine convention: the trailing Continuation resumes the caller, and the
     * Object return is either the result or a suspension marker.
     */
    Object fetchLicense(DrmConfig drmConfig, LicenseRequest.Type requestType, LicenseContext licenseContext, Function1<? super UUID, Unit> function1, NetworkEngine networkEngine, Continuation<Object> continuation);

    x_2 getDrmSessionManager();
}
