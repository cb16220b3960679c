/*
 * Suspends while collecting the stored wall layout preference and prints each emitted value.
 */
package app.wall

suspend fun WallLayoutCollector(viewModel: WebRadioViewModel) {
        viewModel.dataStoreRepository.readWallLayoutUserPref().collect{
            println("RenderEngine rendering -> wallLayoutChange $it")
        }
    }
