/*
 * Turns API screen sections into a flat, ordered list of `Renderable` items, and supplies the
 * Compose grid layouts those items use. `parseScreen` feeds each section to `parseSection`. There,
 * list sections go through `createListSection`, which picks a horizontal or vertical grid builder
 * from `sectionListLayout` once a compatibility check passes. The builders cap items with
 * `getLimitedContentItems`, chunk them with `splitByAxis` into fixed-size groups padded with
 * nulls, and map each group or the whole section to a typed renderable through the per-type
 * factories. Section headers are inserted at index 0 only after the content renderables exist. The
 * object holds no state; its only side effect is Timber logging.
 */
package app.wall.render

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.renderable.*
import fr.zenrevan.nrjnetwork.model.*
import fr.zenrevan.nrjnetwork.model.meta.SectionContent
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import timber.log.Timber

object WallSectionRenderer {

	/**
	 * With a wall configuration and a positive `sectionItemLimit`, returns the first min(limit,
	 * size) items; for example, a limit of 6 over 4 items returns all 4, and over 10 items returns
	 * the first 6. A limit of zero or below logs a warning and makes the `let` yield null. The
	 * elvis operator then falls back to the full list, which is also what a section without a wall
	 * configuration gets.
	 */
	internal fun getLimitedContentItems(section: AbstractSectionList<*>): List<*> {
		return section.wallConfiguration?.let {
			if (it.sectionItemLimit > 0) {
				section.contentItems.subList(0, it.sectionItemLimit.coerceAtMost(section.contentItems.size))
			} else {
				Timber.tag("RenderEngine").w("Ignoring negative item limit: ${section.javaClass.simpleName} ${it.sectionItemLimit}")
				null
			}
		} ?: section.contentItems
	}

	/**
	 * Returns the full, uncapped `contentItems` only when the section has a wall configuration,
	 * and null otherwise. Callers use the null to tell the two cases apart and sometimes fall back
	 * to the limited list.
	 */
	internal fun getWallContentItems(section: AbstractSectionList<*>): List<*>? {
		return section.wallConfiguration?.let {
			section.contentItems
		}
	}

	/**
	 * `splitByAxis` chunks the list into groups of `crossAxisCount`, and each group becomes one
	 * vertical Column inside a horizontally scrolling LazyRow, so `crossAxisCount` is the number
	 * of items stacked per column. For example, 5 items with a count of 2 give columns [a,b],
	 * [c,d], [e,null]. The trailing null is passed to `columnItem`, which therefore has to accept
	 * null. `spacing` applies only between items inside a column; the gap between columns is a
	 * fixed 8dp.
	 */
	@Composable
	fun <T> RenderableHorizontalGrid(
		list: List<T?>,
		crossAxisCount: Int,
		spacing: Dp = 8.dp,
		columnItem: @Composable ColumnScope.(T?) -> Unit
	) {
		val axisLists = splitByAxis(list, crossAxisCount)
		LazyRow(
			modifier = Modifier.fillMaxWidth(),
			contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
			horizontalArrangement = Arrangement.spacedBy(8.dp)
		) {
			items(axisLists) { columnItems ->
				Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
					columnItems.forEach { item ->
						columnItem(item)
					}
				}
			}
		}
	}

	/**
	 * One row of a vertical grid. The last row gets no bottom padding, so no spacing follows the
	 * final row. [contentPadding] is the row's side inset, [startPadding] its start inset alone.
	 */
	@Composable
	fun <T> RenderableVerticalGridRow(
		list: List<T?>,
		crossAxisCount: Int,
		isLastRow: Boolean,
		spacing: Dp = 8.dp,
		contentPadding: Dp = 16.dp,
		startPadding: Dp = contentPadding,
		rowItem: @Composable RowScope.(T) -> Unit
	) {
		Row(
			modifier = Modifier
				.padding(
					start = startPadding,
					end = contentPadding,
					top = 0.dp,
					bottom = if (isLastRow) 0.dp else spacing,
				)
				.fillMaxWidth(),
			horizontalArrangement = Arrangement.spacedBy(8.dp),
			verticalAlignment = Alignment.Top
		) {
			// Null entries, which `splitByAxis` adds to fill out the final row, become a Spacer
			// with weight 1f instead of a `rowItem` call. As a result, `rowItem` only ever
			// receives non-null items.
			list.forEach { item ->
				if (item != null) {
					rowItem(item)
				} else {
					Spacer(Modifier.weight(1f))
				}
			}
		}
	}

	/** A vertical grid row whose items also get their position in the row. */
	@Composable
	fun <T> RenderableVerticalGridRow(
		list: List<T?>,
		crossAxisCount: Int,
		isLastRow: Boolean,
		indexedRowItem: @Composable RowScope.(Int, T) -> Unit
	) {
		// The position comes from `list.indexOf(item)`, which returns the first equal element.
		// Duplicate (equal) items in one row therefore all receive the index of the first one.
		// This overload always uses the default spacing and padding.
		RenderableVerticalGridRow(list, crossAxisCount, isLastRow) { item -> indexedRowItem(list.indexOf(item), item) }
	}

	/**
	 * Builds rows for a flat list that is not tied to a section, asking `getWallRowRenderable` for
	 * each group and flagging only the last index as the last row. For example, 7 items with a
	 * count of 3 give three rows; the third holds one item plus two nulls and is the only one with
	 * `lastRow` true. Rows whose factory returns null are dropped, and an empty list yields an
	 * empty result.
	 */
	fun <T> buildGrid(list: List<T>, crossAxisCount: Int): List<Renderable> {
		val renderables = mutableListOf<Renderable>()

		val axisLists = splitByAxis(list, crossAxisCount)

		axisLists.forEachIndexed { index, columnItems ->
			getWallRowRenderable(
				columnItems,
				list = list,
				crossAxisCount = crossAxisCount,
				lastRow = index == axisLists.size - 1
			)?.let {
				renderables.add(it)
			}
		}

		return renderables
	}

	/**
	 * Produces at most two renderables: one for the whole section, preceded by a header when
	 * requested. The header is added only if the factory returns a non-null renderable, so an
	 * unsupported type yields nothing at all. The header's column count is `wallColumnsCount` for
	 * the current device, or 1 without a wall configuration.
	 */
	fun <T> buildHorizontalGridSection(section: AbstractSectionList<T>, isTablet: Boolean, renderSectionHeader: Boolean): List<Renderable> {
		val renderables = mutableListOf<Renderable>()
		getSectionHorizontalListRenderable(
			section,
			getCrossAxisCount(section.sectionCrossAxisCount, isTablet)
		)?.let {
			if (renderSectionHeader) {
				renderables.add(
					0,
					RenderableSectionHeader(
						section.sectionTitle,
						null,
						null,
						getWallContentItems(section),
						section.wallConfiguration?.let { configuration -> getCrossAxisCount(configuration.wallColumnsCount, isTablet) } ?: 1,
						section.analyticId)
				)
			}
			renderables.add(it)
		}
		return renderables
	}

	fun <T> buildVerticalGridSection(section: AbstractSectionList<T>, isTablet: Boolean, renderSectionHeader: Boolean): List<Renderable> {
		val renderables = mutableListOf<Renderable>()
		// The cast is unchecked because `getLimitedContentItems` returns `List<*>`; the items are
		// taken to already be of type T.
		@Suppress("UNCHECKED_CAST")
		val contentItems = getLimitedContentItems(section) as List<T>
		// Produces one renderable per row. For example, a limit of 5 with a cross-axis count of 2
		// gives rows [a,b], [c,d], [e,null], and only the third is marked as the last row.
		val axisLists = splitByAxis(contentItems, getCrossAxisCount(section.sectionCrossAxisCount, isTablet))
		axisLists.forEachIndexed { index, columnItems ->
			getSectionVerticalGridRowRenderable(
				section,
				columnItems,
				crossAxisCount = getCrossAxisCount(section.sectionCrossAxisCount, isTablet),
				isLastRow = index == axisLists.size - 1
			)?.let {
				renderables.add(it)
			}
		}
		// The header is inserted at index 0 after the rows are built, and only when at least one
		// row renderable was produced.
		if (renderables.size > 0 && renderSectionHeader) {
			renderables.add(
				0,
				RenderableSectionHeader(
					section.sectionTitle,
					null,
					null,
					getWallContentItems(section),
					section.wallConfiguration?.let { getCrossAxisCount(it.wallColumnsCount, isTablet) } ?: 1,
					section.analyticId
				)
			)
		}
		return renderables
	}

	/**
	 * Writes a debug summary of a section. List sections also log their mobile and tablet
	 * cross-axis counts, item limit and item count.
	 */
	private fun logSection(section: SectionContent, isTablet: Boolean) {
		if (section is AbstractSectionList<*>) {
			Timber.tag("RenderEngine").d("List: ${section.javaClass.simpleName} ${section.sectionListLayout} axis: ${getCrossAxisCount(section.sectionCrossAxisCount, isTablet)} " +
					"[mob: ${(section as AbstractSectionList<*>).sectionCrossAxisCount.mobile} tab: ${(section as AbstractSectionList<*>).sectionCrossAxisCount.tablet}] limit:${section.wallConfiguration?.sectionItemLimit} items:${section.contentItems.size}")
		} else {
			Timber.tag("RenderEngine").d("Object: ${section.javaClass.simpleName}")
		}

	}

	fun <T> createListSection(section: AbstractSectionList<T>, isTablet: Boolean, renderSectionHeader: Boolean = true): List<Renderable> {
		val renderables = mutableListOf<Renderable>()

		// Sections with no items return before anything is logged, so `parseSection` emits only
		// its trailing spacer for them.
		if (section.contentItems.isEmpty()) {
			Timber.tag("RenderEngine").d("Skipping: ${section.javaClass.simpleName} -> empty contentItems")
			return emptyList()
		}

		logSection(section, isTablet)

		// The `when` is a statement with no else branch. Any layout other than the two grids, or a
		// grid that fails its compatibility check, falls through to the empty `renderables` list.
		when (section.sectionListLayout) {
			SectionListLayout.HorizontalGrid -> if (isCompatibleHorizontalGrid(section)) {
				return buildHorizontalGridSection(section, isTablet, renderSectionHeader)
			}

			SectionListLayout.VerticalGrid -> if (isCompatibleVerticalGrid(section)) {
				return buildVerticalGridSection(section, isTablet, renderSectionHeader)
			}
		}

		return renderables
	}

	/**
	 * A missing `LayoutItemsCount` means one item per row or column. The chosen value is not
	 * clamped here: `splitByAxis` treats values below 1 as 1, but the raw value still reaches the
	 * renderables.
	 */
	fun getCrossAxisCount(crossAxisCount: LayoutItemsCount?, isTablet: Boolean) =
		if (crossAxisCount != null) {
			if (isTablet) crossAxisCount.tablet else crossAxisCount.mobile
		} else {
			1
		}

	fun <T> getSectionHorizontalListRenderable(
		section: AbstractSectionList<T>,
		crossAxisCount: Int,
	): Renderable? {
		// Each branch casts the limited items to the section's element type. A web radio list also
		// receives a full list: the wall items when present, otherwise the limited items. Recently
		// listened radios receive the possibly null wall items and `sectionItemLimit` (0 without
		// configuration) as `unLoggedPlaylistSize`. Every other type receives only its limited
		// items. An unsupported type logs an error and returns null.
		return when (section) {
			is SectionWebRadioList -> RenderableSectionWebRadioHorizontalList(
				getLimitedContentItems(section) as List<WebRadio>,
				crossAxisCount,
				analyticId = section.analyticId,
				(getWallContentItems(section) ?: getLimitedContentItems(section)) as List<WebRadio>?
			)

			is SectionWebradioRecentlyListened -> RenderableSectionWebRadioHorizontalList(
				getLimitedContentItems(section) as List<WebRadio>,
				crossAxisCount,
				analyticId = section.analyticId,
				getWallContentItems(section) as List<WebRadio>?,
				unLoggedPlaylistSize = section.wallConfiguration?.sectionItemLimit ?: 0
			)

			is SectionWebRadioCategoryList -> RenderableSectionWebRadioCategoryHorizontalList(
				getLimitedContentItems(section) as List<WebRadioCategory>,
				crossAxisCount,
				analyticId = section.analyticId
			)

			is SectionEpisodeList -> RenderableSectionEpisodeHorizontalList(
				getLimitedContentItems(section) as List<Episode>,
				crossAxisCount,
				analyticId = section.analyticId
			)

			is SectionPodcastList -> RenderableSectionPodcastHorizontalList(
				getLimitedContentItems(section) as List<Podcast>,
				crossAxisCount,
				analyticId = section.analyticId
			)

			is SectionPodcastCategoryList -> RenderableSectionPodcastCategoryHorizontalList(
				getLimitedContentItems(section) as List<PodcastCategory>,
				crossAxisCount,
				analyticId = section.analyticId
			)

			is SectionPublisherList -> RenderableSectionPublisherHorizontalList(
				getLimitedContentItems(section) as List<Publisher>,
				crossAxisCount,
				analyticId = section.analyticId
			)

			is SectionReplayList -> RenderableSectionReplayHorizontalList(
				getLimitedContentItems(section) as List<Replay>,
				crossAxisCount,
				analyticId = section.analyticId
			)

			is SectionWallLinkList -> RenderableSectionWallLinkHorizontalList(
				getLimitedContentItems(section) as List<WallLink>,
				crossAxisCount,
				analyticId = section.analyticId
			)

			else -> {
				Timber.tag("RenderEngine")
					.e("Missing list renderable : ${section.javaClass.simpleName} [${section.sectionTitle}] ${SectionListLayout.HorizontalGrid}")
				null
			}
		}
	}

	fun <T> getSectionVerticalGridRowRenderable(
		section: AbstractSectionList<T>,
		row: List<T?>,
		crossAxisCount: Int,
		isLastRow: Boolean
	): Renderable? {
		// Builds the renderable for one row of a vertical grid, pairing each section type with its
		// row type. Rows keep their padding nulls despite the casts. Episode rows show numbers and
		// also receive the full, uncapped `contentItems` as `fulllist`. Web radio rows receive the
		// same full lists as in the horizontal factory.
		return when (section) {
			is SectionWebRadioList -> RenderableSectionWebRadioRow(
				row as List<WebRadio>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow,
				(getWallContentItems(section) ?: getLimitedContentItems(section)) as List<WebRadio>?
			)

			is SectionWebradioRecentlyListened -> RenderableSectionWebRadioRow(
				row as List<WebRadio>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow,
				getWallContentItems(section) as List<WebRadio>?,
				unLoggedPlaylistSize = section.wallConfiguration?.sectionItemLimit ?: 0
			)

			is SectionWebRadioCategoryList -> RenderableSectionWebRadioCategoryRow(
				row as List<WebRadioCategory>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow
			)

			is SectionPodcastList -> RenderableSectionPodcastRow(
				row as List<Podcast>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow
			)

			is SectionPodcastCategoryList -> RenderableSectionPodcastCategoryRow(
				row as List<PodcastCategory>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow
			)

			is SectionPublisherList -> RenderableSectionPublisherRow(
				row as List<Publisher>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow
			)

			is SectionReplayList -> RenderableSectionReplayRow(
				row as List<Replay>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow
			)

			is SectionEpisodeList -> RenderableSectionEpisodeRow(
				row as List<Episode>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow,
				showNumbers = true,
				fulllist = section.contentItems as List<Episode>
			)

			is SectionWallLinkList -> RenderableSectionWallLinkRow(
				row as List<WallLink>,
				crossAxisCount,
				analyticId = section.analyticId,
				isLastRow
			)

			else -> {
				Timber.tag("RenderEngine")
					.e("Missing list renderable : ${section.javaClass.simpleName} [${section.sectionTitle}] ${SectionListLayout.HorizontalGrid}")
				null
			}
		}
	}

	fun <T> getWallRowRenderable(
		row: List<T?>,
		crossAxisCount: Int,
		lastRow: Boolean,
		list: List<T>
	): Renderable? {
		// The renderable type is chosen from the row's first element alone, and the whole row is
		// cast to that type, so every row is expected to hold a single item type. `analyticId` is
		// always null here. Web radio and mixtape rows also receive the entire input list, not
		// just the row.
		return when (row.getOrNull(0)) {
			is WebRadio -> RenderableSectionWebRadioRow(
				row as List<WebRadio>,
				crossAxisCount,
				analyticId = null,
				lastRow,
				(list) as List<WebRadio>?
			)

			is WebRadioCategory -> RenderableSectionWebRadioCategoryRow(
				row as List<WebRadioCategory>,
				crossAxisCount,
				analyticId = null,
				lastRow
			)

			is Podcast -> RenderableSectionPodcastRow(
				row as List<Podcast>,
				crossAxisCount,
				analyticId = null,
				lastRow
			)

			is PodcastCategory -> RenderableSectionPodcastCategoryRow(
				row as List<PodcastCategory>,
				crossAxisCount,
				analyticId = null,
				lastRow
			)

			is PodcastCollection -> RenderableSectionCollectionRow(
				row as List<PodcastCollection>,
				crossAxisCount,
				analyticId = null,
				lastRow
			)

			is Publisher -> RenderableSectionPublisherRow(
				row as List<Publisher>,
				crossAxisCount,
				analyticId = null,
				lastRow
			)

			is Replay -> RenderableSectionReplayRow(
				row as List<Replay>,
				crossAxisCount,
				analyticId = null,
				lastRow
			)

			is Episode -> RenderableSectionEpisodeRow(
				row as List<Episode>,
				crossAxisCount,
				analyticId = null,
				lastRow,
				showNumbers = false,
				fulllist = null
			)

			is WallLink -> RenderableSectionWallLinkRow(
				row as List<WallLink>,
				crossAxisCount,
				analyticId = null,
				lastRow
			)

			is Mixtape -> RenderableMixtapeRow(
				row as List<Mixtape>,
				crossAxisCount,
				analyticId = null,
				lastRow,
				list as List<Mixtape>
			)

			// `splitByAxis` pads only at the end of a group, so a null first element can only come
			// from a null inside the input list itself. The row is then logged and dropped.
			null -> {
				Timber.tag("RenderEngine").e("Null item in wall array")
				null
			}

			else -> {
				// The null case is matched by the previous branch, so the first element reaching
				// this branch is non-null.
				Timber.tag("RenderEngine")
					.e("Missing list renderable : ${row.getOrNull(0)!!.javaClass.simpleName} ${SectionListLayout.HorizontalGrid}")
				null
			}
		}
	}

	/**
	 * Accepts the same nine section types that `getSectionHorizontalListRenderable` handles. A
	 * type added to one must be added to the other; otherwise the factory's null branch is
	 * reached, or the section is rejected here with a warning.
	 */
	fun isCompatibleHorizontalGrid(section: SectionContent) =
		when (section) {
			is SectionWebRadioList,
			is SectionWebradioRecentlyListened,
			is SectionPodcastList,
			is SectionPodcastCategoryList,
			is SectionWebRadioCategoryList,
			is SectionPublisherList,
			is SectionReplayList,
			is SectionEpisodeList,
			is SectionWallLinkList -> true

			else -> {
				Timber.tag("RenderEngine")
					.w("Warning combination not handled: ${section.javaClass.simpleName} ${SectionListLayout.HorizontalGrid}")
				false
			}
		}

	/**
	 * Accepts the same nine types as `getSectionVerticalGridRowRenderable`. The two must change
	 * together in the same way as the horizontal pair.
	 */
	fun isCompatibleVerticalGrid(section: SectionContent) =
		when (section) {
			is SectionWebRadioList,
			is SectionWebradioRecentlyListened,
			is SectionWebRadioCategoryList,
			is SectionPodcastList,
			is SectionPodcastCategoryList,
			is SectionPublisherList,
			is SectionReplayList,
			is SectionEpisodeList,
			is SectionWallLinkList -> true

			else -> {
				Timber.tag("RenderEngine")
					.w("Warning combination not handled: ${section.javaClass.simpleName} ${SectionListLayout.VerticalGrid}")
				false
			}
		}

	/**
	 * Concatenates each section's renderables in the order of `screen.data`, so the list order is
	 * the on-screen order.
	 */
	fun parseScreen(screen: ApiModulableScreen, isTablet: Boolean): List<Renderable> {
		val list = mutableListOf<Renderable>()

		screen.data.forEach {
			list.addAll(parseSection(it, isTablet))
		}

		return list
	}

	fun parseSection(section: SectionContent, isTablet: Boolean): List<Renderable> {
		val list = mutableListOf<Renderable>()

		when (section) {
			is SectionAdBanner -> {
				list.add(RenderableSectionAdBanner(section.adBanner))
			}

			is SectionExplorerRecentlyPlayed -> {
				val brands = section.brands
				// The header and content appear only when `brands` is non-empty, but the spacer
				// below is added in every case.
				if (!brands.isNullOrEmpty()) {
					list.add(
						RenderableSectionHeader(
							section.sectionTitle,
							section.sectionSubtitle,
							null,
							null,
							1,
							section.analyticId
						)
					)
					list.add(
						RenderableExplorerRecentlyPlayed(
							brands
						)
					)
				}
				list.add(RenderableSpacer())
			}


			is SectionLiveRadioShow -> {
				logSection(section, isTablet)
				list.add(
					RenderableSectionLiveRadioshow(
						section.liveRadioShow,
						section.analyticId
					)
				)
				val marketings = section.marketings
				// With no marketings, the show is followed by a default spacer. Otherwise the
				// order is spacer(16), carousel, then spacer(16) for two or more marketings or a
				// default spacer for exactly one.
				if (marketings.isNullOrEmpty()) {
					list.add(RenderableSpacer())
				} else {
					list.add(RenderableSpacer(16))
					list.add(RenderableMarketingCaroussel(marketings, section.analyticId))
					if (marketings.size >= 2) list.add(RenderableSpacer(16))
					else list.add(RenderableSpacer())
				}
			}

			is SectionPodcastHighlight -> {
				logSection(section, isTablet)
				list.add(
					RenderableSectionPodcastHighlight(
						section.sectionTitle,
						section.sectionDescription,
						section.buttonTitle,
						section.podcast,
						section.episodes,
						section.analyticId
					)
				)
				list.add(RenderableSpacer())
			}

			is SectionWebRadioHighlight -> {
				logSection(section, isTablet)
				list.add(
					RenderableSectionWebRadioHighlight(
						section.sectionTitle,
						section.sectionCaption,
						section.sectionDescription,
						section.buttonTitle,
						section.buttonUrl,
						section.webViewAuth,
						section.webradio,
						section.analyticId
					)
				)
				list.add(RenderableSpacer())
			}

			is SectionVideoHighlight -> {
				logSection(section, isTablet)
				list.add(RenderableSectionVideoHighlight(
					section.sectionTitle, section.video.squareImage, section.video.buttonTitle, section.video,
					analyticId = section.analyticId ?: section.video.analyticId
				))
				list.add(RenderableSpacer())
			}

			is SectionPodcastHero -> {
				logSection(section, isTablet)
				list.add(
					RenderableSectionPodcastHero(
						section.sectionTitle,
						section.sectionDescription,
						section.podcast,
						section.episodes,
						section.sectionImage,
						section.analyticId
					)
				)
				list.add(RenderableSpacer())
			}

			// Lists by layout
			is SectionWebRadioList -> {
				// The spacer is added even when `createListSection` returns nothing, for example
				// for an empty or incompatible section. The same holds for each list branch below.
				list.addAll(createListSection(section, isTablet))
				list.add(RenderableSpacer())
			}

			is SectionWebRadioCategoryList -> {
				list.addAll(createListSection(section, isTablet))
				list.add(RenderableSpacer())
			}

			is SectionPodcastList -> {
				list.addAll(createListSection(section, isTablet))
				list.add(RenderableSpacer())
			}

			is SectionPodcastCategoryList -> {
				list.addAll(createListSection(section, isTablet))
				list.add(RenderableSpacer())
			}

			is SectionPublisherList -> {
				list.addAll(createListSection(section, isTablet))
				list.add(RenderableSpacer())
			}

			is SectionReplayList -> {
				list.addAll(createListSection(section, isTablet))
				list.add(RenderableSpacer())
			}

			is SectionEpisodeList -> {
				list.addAll(createListSection(section, isTablet))
				list.add(RenderableSpacer())
			}

			is SectionWallLinkList -> {
				list.addAll(createListSection(section, isTablet))
				list.add(RenderableSpacer())
			}

			is SectionWebradioRecentlyListened -> {
				val items: List<WebRadio> = section.contentItems
				// The header is built here from the raw `contentItems` with a column count of 1,
				// so `createListSection` is called with `renderSectionHeader` false to avoid a
				// second header. With no items, this section adds nothing at all, not even a
				// spacer.
				if (items.isNotEmpty()) {
					list.add(
						RenderableSectionHeader(
							section.sectionTitle,
							null,
							null,
							items,
							1,
							section.analyticId
						)
					)
					list.addAll(
						createListSection(
							section,
							isTablet,
							false
						)
					)
					list.add(RenderableSpacer())
				}
			}

			else -> Timber.tag("RenderEngine").d("Section not handled: ${section.javaClass.simpleName}")
		}


		return list
	}

	fun <T> splitByAxis(
		list: List<T>,
		crossAxisCount: Int
	): List<MutableList<T?>> {
		// A count of zero or below is treated as 1, so every item lands in its own group instead
		// of dividing by zero.
		val safeCrossAxisCount = maxOf(crossAxisCount, 1)
		val columns = mutableListOf<MutableList<T?>>()

		// Ceiling division in integer arithmetic: 7 items with a count of 3 give (7 + 2) / 3 = 3
		// groups, and an empty list gives 0 groups.
		val axisCount = (list.size + safeCrossAxisCount - 1) / safeCrossAxisCount // Simulate how many columns we need

		// Init each column
		repeat(axisCount) {
			columns.add(mutableListOf())
		}

		// Add items to each column
		if (list.isNotEmpty()) {
			for (i in list.indices) {
				// Consecutive items fill one group before the next, so with a count of 3, indices
				// 0–2 go to group 0, 3–5 to group 1, and 6 to group 2.
				val rowIndex = i / safeCrossAxisCount
				columns[rowIndex].add(list[i])
			}
		}

		// Padding row with null
		for (column in columns) {
			val emptyCount = safeCrossAxisCount - column.size
			if (emptyCount > 0) {
				repeat(emptyCount) {
					column.add(null)
				}
			}
		}
		return columns
	}
}
