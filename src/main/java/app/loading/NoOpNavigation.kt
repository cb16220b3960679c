/*
 * Supplies an InteractionHandler whose every member has an empty body, so the loading screens can
 * render real section composables that require a handler while taps, playback, tracking and wall
 * requests all do nothing. Being an object, one instance serves every caller.
 */
package app.loading

import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.WallRequest

object NoOpNavigation : InteractionHandler {
    override fun navigate(link: String) {}
    override fun <T> play(item: T, playlist: List<T>) {}
    override fun sendEvent(event: String?, label: String?) {}
    override fun <T> sendEventActionPlay(item: T, label: String?, value: Boolean) {}
    override fun sendTapEvent(chapter1: String, chapter2: String, chapter3: String) {}
    override fun sendWebviewEvent() {}
    override fun <T> showBottomSheetActions(item: T) {}
    override fun <T> showDetail(item: T) {}
    override fun showDynamicWall(wallRequest: WallRequest) {}
    override fun <T> showStaticWall(title: String, list: List<T>) {}
    override fun trackCategoryTap(categoryName: String, isSelected: Boolean) {}
}
