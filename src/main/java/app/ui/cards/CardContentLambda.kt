/*
 * Draws one item from four untyped arguments. With kind 0 it draws the banner at a page index
 * taken from the MarketingBanner list in first. Otherwise it draws a square card for the WebRadio
 * passed in p2. Both branches take the Composer from p3 and keep their click handlers in the
 * composer's remembered slots, so the handlers are rebuilt only when an input changed. Each branch
 * then calls a composable lambda with that same composer. first and second mean different things
 * per kind: the banner list and a page click callback, or an AlarmViewModel and a Navigator.
 */
package app.ui.cards

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.alarm.Navigator
import app.alarm2.AlarmViewModel
import app.alarm2.WebRadioActionLambda
import app.buttons.PlayButtonState
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import fr.zenrevan.nrjnetwork.model.WebRadio
import games.GameHorizontalCard
import app.webradio.WebradioSquareCard

/**
 * Item content of the marketing banner pager ([kind] 0) and of the web radio grid (any other [kind]).
 */
class CardContentLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * p1 is ignored by both branches, and p4 holds change flags that only the banner branch reads.
     * Each argument is cast without a check, so a value of another type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ): Any? {
        when (kind) {
            // Banner page: shows the banner of the given page.
            0 -> {
                val page = p2 as Int
                val composer = p3 as Composer
                val changed = p4 as Int
                val banners = first as List<MarketingBanner>
                // page must lie inside the banner list, or indexing throws. A null squareImage
                // becomes an empty image URL.
                val name = banners[page].name
                val image = banners[page].squareImage ?: ""
                val onClick = second as (Int) -> Unit
                // The callback is compared on every pass, whatever the flags say about the page.
                val clickChanged = composer.changed(onClick)
                // The page is only compared when the change flags don't already tell whether it changed.
                val key =
                    (((changed and 0x70) xor 0x30) > 32 && composer.changed(page) || (changed and 0x30) == 32) or
                        clickChanged
                // key decides whether the cached handler is rebuilt. With changed = 0x20 the flags
                // say the page changed, so key is true without a comparison. With 0x10 they say it
                // did not, so only clickChanged counts. With 0, 0x30 > 32 holds and
                // composer.changed(page) decides.
                var click = composer.rememberedValue()
                // Composer.Empty means nothing is stored yet, as on the first composition, so a
                // handler is always created then.
                if (key || click === Composer.Empty) {
                    click = BannerClickLambda(page, 0, onClick)
                    composer.updateRememberedValue(click)
                }
                // The card is drawn with the composer this lambda is invoked with.
                val card = @Composable {
                    GameHorizontalCard(
                        imageUrl = image,
                        title = name,
                        onClick = click as () -> Unit,
                    )
                }
                (card as (Composer, Int) -> Unit)(composer, 0)
                // Both branches return Unit, because the drawing is done on the composer itself.
                return Unit
            }
            // Web radio grid item: a square card with three remembered actions.
            else -> {
                val radio = p2 as WebRadio
                val composer = p3 as Composer
                val modifier = Modifier.fillMaxWidth()
                val artwork = radio.artworkImage ?: ""
                val name = radio.name
                val desc = radio.description
                // The play button state is fixed to Play for every radio.
                val playState = PlayButtonState.Play
                val viewModel = first as AlarmViewModel
                // Using or instead of || evaluates all three comparisons on every pass, so the
                // composer sees them in a stable order whatever the outcome.
                var key = composer.changedInstance(viewModel) or composer.changedInstance(radio)
                val navigator = second as Navigator
                key = key or composer.changedInstance(navigator)
                var onPlay = composer.rememberedValue()
                if (key || onPlay === Composer.Empty) {
                    // The three handlers differ only in this last argument, 0, 1 or 2, over the
                    // same view model, radio and navigator.
                    onPlay = WebRadioActionLambda(viewModel, radio, navigator, 0)
                    composer.updateRememberedValue(onPlay)
                }

                // Each remembered handler has its own comparisons and slot, so the same three
                // inputs are checked again before the next stored value is read.
                key =
                    composer.changedInstance(viewModel) or composer.changedInstance(radio) or
                        composer.changedInstance(navigator)
                var onClick1 = composer.rememberedValue()
                if (key || onClick1 === Composer.Empty) {
                    onClick1 = WebRadioActionLambda(viewModel, radio, navigator, 1)
                    composer.updateRememberedValue(onClick1)
                }

                key =
                    composer.changedInstance(viewModel) or composer.changedInstance(radio) or
                        composer.changedInstance(navigator)
                var onAlarm = composer.rememberedValue()
                if (key || onAlarm === Composer.Empty) {
                    onAlarm = WebRadioActionLambda(viewModel, radio, navigator, 2)
                    composer.updateRememberedValue(onAlarm)
                }

                val card = @Composable {
                    WebradioSquareCard(
                        modifier,
                        artwork,
                        name,
                        desc,
                        playState,
                        false,
                        true,
                        false,
                        null,
                        onPlay as () -> Unit,
                        onClick1 as () -> Unit,
                        onAlarm as () -> Unit,
                    )
                }
                (card as (Composer, Int) -> Unit)(composer, 0)
                // Unit is returned once the square card has been drawn with the given composer.
                return Unit
            }
        }
    }
}
