/*
 * Carries out a sheet command as a suspending function. When invoked, it shows the Material 3
 * sheet for Show and hides it otherwise, suspending while the sheet animates.
 */
package app.main

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Opens or closes [sheetState] as the main screen's [state] asks. */
@OptIn(ExperimentalMaterial3Api::class)
class MainSheetTask(
    private val state: MainScreenState,
    private val sheetState: SheetState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // SheetVisibility has only Show and Hide, so the else branch is Hide.
        if (state.actionBottomSheet.mode == SheetVisibility.Show) sheetState.show() else sheetState.hide()
    }
}
