/*
 * Packs many unrelated two-argument functions into one class and chooses the body from the id
 * given at construction. Some ids render composable content by passing p1 as the Composer and p2
 * as the change flags through runComposable. Others build objects from a Koin Scope in p1 with
 * get(), or combine coroutine context values, compare values, pair them or increment a count. Any
 * id without its own branch, including 2 and 12, falls through to the else branch, which joins a
 * string accumulator with a context element.
 */
package app.ui

import kotlinx.coroutines.ThreadContextElement
import app.theme.AppColors
import app.theme.AppTypography
import kotlin.coroutines.CoroutineContext
import video.url.AkamaiUrlSigner
import video.url.AkamaiTokenUseCase
import video.url.LaunchVideoUseCase
import video.url.VideoPlaybackActionUseCase
import video.url.VideoUrlUpdater
import video.url.RemoteConfigTokenReader
import app.player.auth.AuthViewModel
import app.playback.AkamaiTokenRepository
import app.playback.VideoStateRepository
import org.koin.core.scope.Scope
import akamai.token.AkamaiTokenClient
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrj.R

/** Two-argument lambdas dispatched by [`$id`]. */
class DispatchLambda(val `$id`: Int) : (Any?, Any?) -> Any? {
  /**
   * Each branch casts p1 and p2 to the types its id expects, so pairing an id with the wrong
   * arguments throws ClassCastException.
   */
  override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$id`) {
      // Emits nothing, but still passes the composer and flags through in the calling shape
      // composables expect.
      0 -> runComposable(p1, p2) {}
      1 -> runComposable(p1, p2) {
Text(
text = "Hello snackbar!",
  color = AppColors.contentColor,

  style = AppTypography.bodyStyle,
)
}
      // Ignores p1 and returns p2 unchanged.
      3 -> p2
      4 -> p1 as Boolean
      // CoroutineContext plus replaces any element with the same key, so folding elements this way
      // keeps the last one for each key.
      5 -> (p1 as CoroutineContext) + (p2 as CoroutineContext.Element)
      6 -> (p1 as CoroutineContext) + (p2 as CoroutineContext.Element)
      7 -> Pair(p1, p2)
      8 -> p1 == p2
      // Increments an Int count while ignoring p2; for example, p1 = 2 gives 3.
      9 -> (p1 as Int) + 1
      // Counts thread context elements and leaves p1 unchanged for any other p2. A non-Int p1
      // counts as 1, so an element in p1 gives 2. A count of 0 returns the element p2 itself, and
      // 2 gives 3.
      10 -> if (p2 !is ThreadContextElement<*>) p1 else (p1 as? Int ?: 1).let { if (it == 0) p2 else it + 1 }
      // Keeps p1 when it is already an element, otherwise takes p2 if that is one, and otherwise
      // gives null. A non-null p1 that is not an element throws.
      11 -> p1 as ThreadContextElement<Any?>? ?: (p2 as? ThreadContextElement<Any?>)
      // Each get() infers its type from the constructor parameter, so all three dependencies must
      // be resolvable in this scope or Koin throws.
      13 -> with(p1 as Scope) {
  AuthViewModel(
    tokenManager = get(),
    tokenStore = get(),
    sessionStore = get(),
  )
}
      14 -> with(p1 as Scope) {
  AkamaiTokenClient(
    get(),
  )
}
      // Builds the repository without touching the scope or either argument.
      15 -> VideoStateRepository()
      16 -> with(p1 as Scope) {
  AkamaiTokenRepository(
    get(),
  )
}
      17 -> with(p1 as Scope) {
  RemoteConfigTokenReader(
    get(),
  )
}
      18 -> with(p1 as Scope) {
  VideoPlaybackActionUseCase(
    get(),
  )
}
      19 -> with(p1 as Scope) {
  VideoUrlUpdater(
    get(),
  )
}
      20 -> with(p1 as Scope) {
  AkamaiTokenUseCase(
    get(),
    get(),
  )
}
      21 -> with(p1 as Scope) {
  AkamaiUrlSigner(
    get(),
  )
}
      22 -> with(p1 as Scope) {
  LaunchVideoUseCase(
    get(),
    get(),
  )
}
      // Ids 23, 25 and 27 draw the explorer icon and ids 24, 26 and 28 draw the wishlist icon. All
      // of them use the same content description, a 24 dp size and the content colour tint.
      23 -> runComposable(p1, p2) {
Icon(

  painter = painterResource(R.drawable.ic_explorer),

  contentDescription = stringResource(R.string.promo_feed_discover_title),

  modifier = Modifier.size(24.dp),

  tint = AppColors.contentColor,
)
}
      24 -> runComposable(p1, p2) {
Icon(

  painter = painterResource(R.drawable.ic_wishlist),

  contentDescription = stringResource(R.string.promo_feed_discover_title),

  modifier = Modifier.size(24.dp),

  tint = AppColors.contentColor,
)
}
      25 -> runComposable(p1, p2) {
Icon(

  painter = painterResource(R.drawable.ic_explorer),

  contentDescription = stringResource(R.string.promo_feed_discover_title),

  modifier = Modifier.size(24.dp),

  tint = AppColors.contentColor,
)
}
      26 -> runComposable(p1, p2) {
Icon(

  painter = painterResource(R.drawable.ic_wishlist),

  contentDescription = stringResource(R.string.promo_feed_discover_title),

  modifier = Modifier.size(24.dp),

  tint = AppColors.contentColor,
)
}
      27 -> runComposable(p1, p2) {
Icon(

  painter = painterResource(R.drawable.ic_explorer),

  contentDescription = stringResource(R.string.promo_feed_discover_title),

  modifier = Modifier.size(24.dp),

  tint = AppColors.contentColor,
)
}
      28 -> runComposable(p1, p2) {
Icon(

  painter = painterResource(R.drawable.ic_wishlist),

  contentDescription = stringResource(R.string.promo_feed_discover_title),

  modifier = Modifier.size(24.dp),

  tint = AppColors.contentColor,
)
}
      else -> {
          // In this fallback branch, p1 is the text built so far and p2 is the next element to
          // append.
          val acc = p1 as String
          val element = p2 as CoroutineContext.Element
          // An empty accumulator starts the list without a separator, so "" with A gives "A" and
          // then B gives "A, B".
          if (acc.isEmpty()) element.toString() else "$acc, $element"
      }
}
}

/** Runs [content] with the composer and change flags a compiled composable lambda receives. */
@Suppress("UNCHECKED_CAST")
private fun runComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit): Unit =
    (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
