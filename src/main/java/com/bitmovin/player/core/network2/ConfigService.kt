/*
 * Chooses and creates the HTTP data source factory for a NetworkEngine. selectDataSourceFactory
 * sends Cronet engines to a CronetDataSource.Factory. HttpURLConnection engines go through
 * invokeDataSourceFactory, where useStickyRedirect decides between a PlayerHttpDataSourceFactory
 * and a DefaultHttpDataSource.Factory, each built with a cross-protocol redirect flag. The factory
 * constructors are default lambda parameters, so callers can swap them, while
 * createDataSourceFactory uses the defaults.
 */
package com.bitmovin.player.core.network2

import com.bitmovin.media3.datasource.DefaultHttpDataSource
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.datasource.cronet.CronetDataSource
import com.bitmovin.player.api.source.NetworkEngine
import java.util.concurrent.Executors
import org.chromium.net.CronetEngine

internal abstract class ConfigService {

    companion object {
        /**
         * Returns a new default factory on each call, with the redirect flag assigned to n.
         */
        private fun createBaseDataSourceFactory(allowCrossProtocolRedirects: Boolean) =
            DefaultHttpDataSource.Factory()
                .apply { n = allowCrossProtocolRedirects }

        fun createDataSourceFactory(
            engine: NetworkEngine,
            useStickyRedirect: Boolean
        ): HttpDataSource.Factory {
            return selectDataSourceFactory(
                engine,
                useStickyRedirect,
                ::newCronetDataSourceFactory
            )
        }

        /**
         * Returns a new default factory with userAgent, which may be null, assigned to k; it does
         * not depend on the engine selection in this class.
         */
        fun createUserAgentFactory(userAgent: String?) =
            DefaultHttpDataSource.Factory()
                .apply { k = userAgent }

        /**
         * Each call starts a new single-thread executor for the Cronet factory, so factories built
         * here never share one.
         */
        private fun createCronetDataSourceFactory(cronetEngine: CronetEngine) =
            CronetDataSource.Factory(cronetEngine, Executors.newSingleThreadExecutor())

        private fun createRedirectPolicy(allowCrossProtocolRedirects: Boolean): PlayerHttpDataSourceFactory {
            return PlayerHttpDataSourceFactory(allowCrossProtocolRedirects)
        }

        // Picks the first factory when requested, otherwise the second one.
        private fun invokeDataSourceFactory(
            createEngineFactory: (Boolean) -> HttpDataSource.Factory,
            createPolicyFactory: (Boolean) -> HttpDataSource.Factory,
            requiresRedirectPolicy: Boolean,
            allowCrossProtocolRedirects: Boolean
        ): HttpDataSource.Factory {
            // At the call site the first factory is the sticky redirect one, so useStickyRedirect
            // true yields a PlayerHttpDataSourceFactory and false yields a
            // DefaultHttpDataSource.Factory, whatever the parameter names suggest.
            return if (requiresRedirectPolicy) {
                createEngineFactory(allowCrossProtocolRedirects)
            } else {
                createPolicyFactory(allowCrossProtocolRedirects)
            }
        }

        fun selectDataSourceFactory(
            engine: NetworkEngine,
            useStickyRedirect: Boolean,
            newCronetDataSourceFactory: (CronetEngine) -> HttpDataSource.Factory = ::newCronetDataSourceFactory,
            newStickyRedirectHttpProtocolDataSourceFactory: (Boolean) -> HttpDataSource.Factory = ::createRedirectPolicy,
            newDefaultHttpDataSource: (Boolean) -> HttpDataSource.Factory = ::createBaseDataSourceFactory
        ): HttpDataSource.Factory {
            // Branches are checked in order. An HttpURLConnection instance passes its own
            // allowCrossProtocolRedirects, a match by equality passes false, and Cronet ignores
            // useStickyRedirect entirely.
            return when (engine) {
                is NetworkEngine.HttpURLConnection -> invokeDataSourceFactory(
                    newStickyRedirectHttpProtocolDataSourceFactory,
                    newDefaultHttpDataSource,
                    useStickyRedirect,
                    engine.allowCrossProtocolRedirects
                )
                NetworkEngine.HttpURLConnection -> invokeDataSourceFactory(
                    newStickyRedirectHttpProtocolDataSourceFactory,
                    newDefaultHttpDataSource,
                    useStickyRedirect,
                    false
                )
                is NetworkEngine.Cronet -> newCronetDataSourceFactory(engine.cronetEngine)
            }
        }

        fun newCronetDataSourceFactory(cronetEngine: CronetEngine): CronetDataSource.Factory =
            createCronetDataSourceFactory(cronetEngine)
    }
}
