package app.titles

/**
 * Runs when the titles broadcast screen enters the composition: the songs load again, since the
 * screen stopped their reloading when it last left (see [ReloadDisposable]).
 */
fun ExpandedPlayerRestarter(viewModel: TitlesBroadcastViewModel) {
    viewModel.reloadData()
}
