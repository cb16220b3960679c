/*
 * Draws the player's bottom control bar for each content type. PlayerControlBar picks one of five
 * Row-based bars from contentType and crossfades between them when it changes. Each bar reads
 * flags from ControlState to show, hide, enable or tint its icon buttons. Each bar has a
 * PlayerRoundedActionButton in the middle whose isLoading follows the PlayerViewModel obtained
 * through Koin. Every tap becomes a ControlClickEvent passed to emit on a remembered FlowDebounce
 * instance, along with a callback that forwards the event to the optional ControlClickListener.
 */
package ui.controls

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.theme.BrandDefaults
import app.buttons.PlayerRoundedActionButton
import app.cast2.PlayerViewModel
import app.core.FlowDebounce
import app.core.build

import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.getColor

import org.koin.androidx.compose.koinViewModel

/**
 * Bar for live content: an optional ads button, then a Source button, info, play, schedule and a
 * RemoteControl button. Both main-action slots depend only on enableMainActions, so they appear or
 * become spacers together. Example: with every flag false the row is spacer, spacer, play, spacer,
 * spacer, which is four 48 dp spacers around the play button.
 */
@Preview
@Composable
fun DirectPlayerBar(
    state: ControlState = ControlState(),
    brand: Brand = BrandDefaults.defaultBrand,
    onClick: ControlClickListener? = null
) {
    // Remembered, so the same instance survives recompositions of this bar. It is built again only
    // when the bar leaves and re-enters composition, as when PlayerControlBar switches content
    // type.
    val debouncedAction = remember {
        FlowDebounce.build<ControlClickEvent>()
    }

    // Only playerLoadingState is read from this view model, to drive the play button's isLoading.
    val viewModel = koinViewModel<PlayerViewModel>()

    // The row is 64 dp high and centred horizontally, so the widths of the slots decide where the
    // play button lands. Every hidden slot below except the ads one leaves a 48 dp spacer, which
    // keeps the other slots in place.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This slot has no spacer fallback: when showAds is false the row loses one element and
        // its centred content shifts. Inside this branch showAds is always true, so the button is
        // enabled and tinted white.
        if (state.showAds) {
            IconButton(
                enabled = state.showAds,
                onClick = { debouncedAction.emit(ControlClickEvent.Ads) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.advert),
                    contentDescription = null,
                    tint = if (state.showAds) Color.White else Color.Gray
                )
            }
        }

        // Emits Source and uses the same icon as the RemoteControl button at the far end.
        if (state.enableMainActions) {
            IconButton(
                onClick = { debouncedAction.emit(ControlClickEvent.Source) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.main_actions_light),
                    contentDescription = null
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))

        if (state.showInfo) {
            IconButton(
                enabled = state.showInfo,
                onClick = { debouncedAction.emit(ControlClickEvent.Info) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.info),
                    contentDescription = null,
                    tint = if (state.showInfo) Color.White else Color.Gray
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))

        // isLoading is true only when the observed LiveData value is true; a null value before the
        // first emission counts as false. A tap always emits Play, whatever state.playing is.
        PlayerRoundedActionButton(
            contentType = ContentType.Direct,
            playing = state.playing,
            color = brand.primaryColor.getColor(),
            isLoading = viewModel.playerLoadingState.observeAsState().value == true,
            onClick = { debouncedAction.emit(ControlClickEvent.Play) { onClick?.onControlClick(it) } }
        )

        // Shown only when showSchedule is true; otherwise a spacer holds its place.
        if (state.showSchedule) {
            IconButton(
                enabled = state.showSchedule,
                onClick = { debouncedAction.emit(ControlClickEvent.Schedule) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.schedule),
                    contentDescription = null,
                    tint = if (state.showSchedule) Color.White else Color.Gray
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))

        // Emits RemoteControl; its visibility is tied to the Source button through
        // enableMainActions.
        if (state.enableMainActions) {
            IconButton(
                onClick = { debouncedAction.emit(ControlClickEvent.RemoteControl) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.main_actions_light),
                    contentDescription = null
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))
    }
}

/**
 * Bar for mixtapes: playlist, previous, play, next and extra info. Previous and next are always
 * present and are only disabled and greyed when enablePrevious or enableNext is false, so the
 * slots on either side of play never collapse. Unlike the direct bar, the play button also
 * receives black from preloadState.
 */
@Preview
@Composable
fun MixtapePlayerBar(
    state: ControlState = ControlState(),
    brand: Brand = BrandDefaults.defaultBrand,
    onClick: ControlClickListener? = null
) {
    val debouncedAction = remember {
        FlowDebounce.build<ControlClickEvent>()
    }

    val viewModel = koinViewModel<PlayerViewModel>()

    // True while the player is loading or preloading. A null value in either source counts as
    // false. Remembered once per composition, so the lambda keeps the first observed states it
    // captured.
    val loadingSource = viewModel.playerLoadingState.observeAsState()
    val preloadingSource = viewModel.isPreloading.observeAsState()
    // Example: loading null and preloading true gives true, so the play button gets black = true;
    // both false or null gives false.
    val preloadState by remember {
        derivedStateOf {
            return@derivedStateOf loadingSource.value == true ||
                    preloadingSource.value == true
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This slot has no enabled flag, so when shown it can always be tapped; it emits Playlist.
        if (state.showList) {
            IconButton(
                onClick = { debouncedAction.emit(ControlClickEvent.Playlist) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.main_actions_light),
                    contentDescription = null
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))

        // The tint follows the same flag as enabled, so a disabled button is also drawn grey. A
        // disabled IconButton ignores taps, so PreviousTitle is emitted only while enablePrevious
        // is true.
        IconButton(
            enabled = state.enablePrevious,
            onClick = { debouncedAction.emit(ControlClickEvent.PreviousTitle) { onClick?.onControlClick(it) } }
        ) {
            Icon(
                painter = painterResource(R.drawable.next_left),
                contentDescription = null,
                tint = if (state.enablePrevious) Color.White else Color.Gray
            )
        }

        // Loading reaches this button through two inputs: black comes from loading or preloading,
        // and isLoading from loading alone, observed again here. Example: preloading true with
        // loading false gives black true and isLoading false.
        PlayerRoundedActionButton(
            contentType = ContentType.Mixtape,
            playing = state.playing,
            black = preloadState,
            color = brand.primaryColor.getColor(),
            isLoading = viewModel.playerLoadingState.observeAsState().value == true,
            onClick = { debouncedAction.emit(ControlClickEvent.Play) { onClick?.onControlClick(it) } }
        )

        // Mirrors the previous button, gated by enableNext, and emits NextTitle.
        IconButton(
            enabled = state.enableNext,
            onClick = { debouncedAction.emit(ControlClickEvent.NextTitle) { onClick?.onControlClick(it) } }
        ) {
            Icon(
                painter = painterResource(R.drawable.next_right),
                contentDescription = null,
                tint = if (state.enableNext) Color.White else Color.Gray
            )
        }

        // Emits Info. Unlike the extra slots in the podcast and radio bars, this one does not
        // check enableExtra.
        if (state.showExtra) {
            IconButton(
                onClick = { debouncedAction.emit(ControlClickEvent.Info) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.info),
                    contentDescription = null
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))
    }
}

/**
 * Bar for podcasts: list, backward, play, forward and extra info. Backward and forward emit
 * PreviousTitle and NextTitle, the same events the mixtape bar sends from its previous and next
 * buttons. The play button's black comes from the same loading-or-preloading derivation the
 * mixtape bar uses.
 */
@Preview
@Composable
fun PodcastPlayerBar(
    state: ControlState = ControlState(),
    brand: Brand = BrandDefaults.defaultBrand,
    onClick: ControlClickListener? = null
) {
    val debouncedAction = remember {
        FlowDebounce.build<ControlClickEvent>()
    }

    val viewModel = koinViewModel<PlayerViewModel>()

    val loadingSource = viewModel.playerLoadingState.observeAsState()
    val preloadingSource = viewModel.isPreloading.observeAsState()
    // Same derivation as preloadState in MixtapePlayerBar: true when either observed value is
    // true.
    val preloadState by remember {
        derivedStateOf {
            return@derivedStateOf loadingSource.value == true ||
                    preloadingSource.value == true
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shown by showList, but clickable and white only when enableList is also true. Example:
        // showList true with enableList false gives a visible grey button that ignores taps. The
        // button emits PodcastsList.
        if (state.showList) {
            IconButton(
                enabled = state.enableList,
                onClick = { debouncedAction.emit(ControlClickEvent.PodcastsList) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.main_actions_light),
                    contentDescription = null,
                    tint = if (state.enableList) Color.White else Color.Gray
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))

        // Always present; enableBackward both disables it and greys its icon.
        IconButton(
            enabled = state.enableBackward,
            onClick = { debouncedAction.emit(ControlClickEvent.PreviousTitle) { onClick?.onControlClick(it) } }
        ) {
            Icon(
                painter = painterResource(R.drawable.backward),
                contentDescription = null,
                tint = if (state.enableBackward) Color.White else Color.Gray
            )
        }

        PlayerRoundedActionButton(
            contentType = ContentType.Podcast,
            playing = state.playing,
            black = preloadState,
            color = brand.primaryColor.getColor(),
            isLoading = viewModel.playerLoadingState.observeAsState().value == true,
            onClick = { debouncedAction.emit(ControlClickEvent.Play) { onClick?.onControlClick(it) } }
        )

        // Enabled and tinted from state.showSchedule; emits NextTitle.
        IconButton(
            enabled = state.showSchedule,
            onClick = { debouncedAction.emit(ControlClickEvent.NextTitle) { onClick?.onControlClick(it) } }
        ) {
            Icon(
                painter = painterResource(R.drawable.forward),
                contentDescription = null,
                tint = if (state.showSchedule) Color.White else Color.Gray
            )
        }

        // Shown by showExtra, enabled and tinted by enableExtra, and emits Info.
        if (state.showExtra) {
            IconButton(
                enabled = state.enableExtra,
                onClick = { debouncedAction.emit(ControlClickEvent.Info) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.info),
                    contentDescription = null,
                    tint = if (state.enableExtra) Color.White else Color.Gray
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))
    }
}

/**
 * Bar for radio: remote control, schedule, play, info and a button that emits Direct. Both outer
 * buttons depend on enableMainActions. The schedule slot is governed by showList and enableList,
 * not by showSchedule. There is no preload wiring, so the play button gets only isLoading.
 */
@Preview
@Composable
fun RadioPlayerBar(
    state: ControlState = ControlState(),
    brand: Brand = BrandDefaults.defaultBrand,
    onClick: ControlClickListener? = null
) {
    val debouncedAction = remember {
        FlowDebounce.build<ControlClickEvent>()
    }

    val viewModel = koinViewModel<PlayerViewModel>()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Emits RemoteControl with the remote-control icon; the direct bar shows the main-actions
        // icon for the same event.
        if (state.enableMainActions) {
            IconButton(
                onClick = { debouncedAction.emit(ControlClickEvent.RemoteControl) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.remote_control_light),
                    contentDescription = null
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))

        // Visibility comes from showList, and clickability and tint from enableList. Taps emit
        // Schedule.
        if (state.showList) {
            IconButton(
                enabled = state.enableList,
                onClick = { debouncedAction.emit(ControlClickEvent.Schedule) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.schedule),
                    contentDescription = null,
                    tint = if (state.enableList) Color.White else Color.Gray
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))

        PlayerRoundedActionButton(
            contentType = ContentType.Radio,
            playing = state.playing,
            color = brand.primaryColor.getColor(),
            isLoading = viewModel.playerLoadingState.observeAsState().value == true,
            onClick = { debouncedAction.emit(ControlClickEvent.Play) { onClick?.onControlClick(it) } }
        )

        if (state.showExtra) {
            IconButton(
                enabled = state.enableExtra,
                onClick = { debouncedAction.emit(ControlClickEvent.Info) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.info),
                    contentDescription = null,
                    tint = if (state.enableExtra) Color.White else Color.Gray
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))

        // Emits Direct, drawn with the main-actions icon.
        if (state.enableMainActions) {
            IconButton(
                onClick = { debouncedAction.emit(ControlClickEvent.Direct) { onClick?.onControlClick(it) } }
            ) {
                Icon(
                    painter = painterResource(R.drawable.main_actions_light),
                    contentDescription = null
                )
            }
        } else Spacer(modifier = Modifier.size(48.dp))
    }
}

/**
 * Bar for video: ads, info, play, schedule and a fixed trailing spacer. No button here is ever
 * hidden; each is only disabled and greyed by its flag, so the layout is the same for every
 * ControlState. The trailing spacer gives five slots, the same number the mixtape, podcast and
 * radio bars always show.
 */
@Preview
@Composable
fun VideoPlayerBar(
    state: ControlState = ControlState(),
    brand: Brand = BrandDefaults.defaultBrand,
    onClick: ControlClickListener? = null
) {
    val debouncedAction = remember {
        FlowDebounce.build<ControlClickEvent>()
    }

    val viewModel = koinViewModel<PlayerViewModel>()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Enabled and tinted by enableAds; the direct bar's ads button depends on showAds instead.
        IconButton(
            enabled = state.enableAds,
            onClick = { debouncedAction.emit(ControlClickEvent.Ads) { onClick?.onControlClick(it) } }
        ) {
            Icon(
                painter = painterResource(R.drawable.advert),
                contentDescription = null,
                tint = if (state.enableAds) Color.White else Color.Gray
            )
        }

        // showInfo sets both the enabled state and the tint.
        IconButton(
            enabled = state.showInfo,
            onClick = { debouncedAction.emit(ControlClickEvent.Info) { onClick?.onControlClick(it) } }
        ) {
            Icon(
                painter = painterResource(R.drawable.info),
                contentDescription = null,
                tint = if (state.showInfo) Color.White else Color.Gray
            )
        }

        PlayerRoundedActionButton(
            contentType = ContentType.Video,
            playing = state.playing,
            color = brand.primaryColor.getColor(),
            isLoading = viewModel.playerLoadingState.observeAsState().value == true,
            onClick = { debouncedAction.emit(ControlClickEvent.Play) { onClick?.onControlClick(it) } }
        )

        IconButton(
            enabled = state.showSchedule,
            onClick = { debouncedAction.emit(ControlClickEvent.Schedule) { onClick?.onControlClick(it) } }
        ) {
            Icon(
                painter = painterResource(R.drawable.schedule),
                contentDescription = null,
                tint = if (state.showSchedule) Color.White else Color.Gray
            )
        }

        Spacer(modifier = Modifier.size(48.dp))
    }
}

/**
 * Picks a bar from contentType and passes state, brand and onClick through unchanged. Crossfade is
 * keyed on contentType, so a change fades the old bar out and the new one in. During the fade both
 * bars are composed, each with its own remembered debouncer and view model lookup. A null
 * contentType, or any value outside the five handled cases, falls to else and draws nothing inside
 * the box.
 */
@Preview
@Composable
fun PlayerControlBar(
    modifier: Modifier = Modifier,
    contentType: ContentType? = ContentType.Direct,
    brand: Brand = BrandDefaults.defaultBrand,
    state: ControlState = ControlState(),
    onClick: ControlClickListener? = null
) {
    // The caller's modifier is applied to the box, and the crossfading bar is aligned to its
    // top-left corner.
    Box(modifier = Modifier.then(modifier), contentAlignment = Alignment.TopStart) {
        Crossfade(contentType) { type ->
            when (type) {
                ContentType.Mixtape -> {
                    MixtapePlayerBar(
                        state = state,
                        brand = brand,
                        onClick = onClick
                    )
                }

                ContentType.Direct -> {
                    DirectPlayerBar(
                        state = state,
                        brand = brand,
                        onClick = onClick
                    )
                }

                ContentType.Radio -> {
                    RadioPlayerBar(
                        state = state,
                        brand = brand,
                        onClick = onClick
                    )
                }

                ContentType.Video -> {
                    VideoPlayerBar(
                        state = state,
                        brand = brand,
                        onClick = onClick
                    )
                }

                ContentType.Podcast -> {
                    PodcastPlayerBar(
                        state = state,
                        brand = brand,
                        onClick = onClick
                    )
                }

                else -> {}
            }
        }
    }
}
