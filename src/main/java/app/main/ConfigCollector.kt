/*
 * Runs the view model's execute-action use case once for the activity action given at
 * construction, suspending until it returns.
 */
package app.main

import app.startup.ActivityAction
import app.usecase.ExecuteActionUseCase
import kotlinx.coroutines.CoroutineScope

class ActionExecutor(private val viewModel: MainViewModel, private val action: ActivityAction) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.executeActionUseCase.execute(ExecuteActionUseCase.Params(action))
    }
}
