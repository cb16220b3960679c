/*
 * Streams app configuration from the view model's service into loadAppConfiguration, one emission
 * at a time, suspending until the flow ends.
 */
package app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class ConfigCollector(private val viewModel: MainViewModel) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.service.readAppConfiguration()
            .onEach { app -> viewModel.loadAppConfiguration(app) }
            .collect()
    }
}
