/*
 * Wraps one screen of the player graph as a function object that can be passed where a (Composer,
 * Int) function is expected. The constructor fixes the navigator, the padding and the screen
 * index. invoke then runs the content lambda with the caller's Composer and Int.
 */
package app.alarm

import app.theme.AppColors
import app.player3.MixtapePlaylistScreen
import app.player3.PlayerLayout
import app.player3.PodcastPlaylistScreen
import app.player3.PremiumPlaylistScreen
import app.player3.WebRadioPlaylistScreen
import fr.zenrevan.nrj.ui.screen.alarm.AlarmScreen
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Renders the player-graph screen selected by contentIndex.
class TabContentLambda(val navigator: NavControllerNavigator, val innerPadding: PaddingValues, val contentIndex: Int) : Function2<Composer?, Int, kotlin.Unit> {

    override fun invoke(p1: Composer?, p2: Int): Unit {
        // A composable lambda is compiled to a (Composer, Int) function: the screens run in the
        // caller's composition through it.
        (content as (Composer?, Int) -> Unit)(p1, p2)
    }

    /**
     * Indexes 0 to 4 pick the premium, mixtape, podcast, alarm and web radio screens. Any other
     * value, negative ones included, falls through to PlayerLayout.
     */
    private val content: @Composable () -> Unit = {
        if (contentIndex == 0){
            PremiumPlaylistScreen(navigator, innerPadding)
        }else if (contentIndex == 1){
            MixtapePlaylistScreen(navigator, innerPadding)
        }else if (contentIndex == 2){
            PodcastPlaylistScreen(navigator, innerPadding)
        }else if (contentIndex == 3){
            // Only the alarm screen gets a full-size box painted with the alarm background, with
            // its content anchored at the top start.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.alarmBackground),
                contentAlignment = Alignment.TopStart
            ) {
                AlarmScreen(navigator, innerPadding, true)
            }
        }else if (contentIndex == 4){
            WebRadioPlaylistScreen(navigator, innerPadding)
        }else{
            PlayerLayout(navigator, innerPadding)
        }
    }

}
