/*
 * Wraps three different composable calls in one restart lambda that Compose can invoke again with
 * a composer. Each secondary constructor fixes kind and maps its own arguments into the shared
 * index, changedBits, target, arg1 and content fields. invoke then casts those fields back for the
 * chosen call, so a constructor and its branch must agree on which field holds what.
 */
package ui.compose.lambdas

import androidx.compose.foundation.lazy.layout.e_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import lazylayout.LazyLayoutPinnedItemList
import lazylayout.PinnableItemContent
import lazylayout.SkippableItemContent

/** Restart lambda; [kind] selects which composable is invoked again. */
class ComposableCallLambda private constructor(val kind: Int, val index: Int, val changedBits: Int, val target: Any?, val arg1: Any?, val content: Any?) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    constructor(state: ContextMenuState, modifier: Modifier, content: Function3<*, *, *, *>, changed: Int, defaults: Int) : this(0, changed, defaults, state, modifier, content)

    /**
     * Kind 1 keeps the real item index in index, the caller's changed flags in changedBits, and
     * the value as content.
     */
    constructor(itemProvider: e_2, key: Any?, index: Int, value: Any?, changed: Int) : this(1, index, changed, itemProvider, key, value)

    /**
     * Kind 2 stores key as target and the pinned list as arg1, in the order LazyLayoutPinnableItem
     * takes them back.
     */
    constructor(key: Any?, index: Int, pinnedItemList: LazyLayoutPinnedItemList, content: Function2<*, *, *>, changed: Int) : this(2, index, changed, key, pinnedItemList, content)

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // For kind 0, index holds the changed flags and changedBits the default mask.
            0 -> ExpandedPlayerRestarter.ContextMenuColumn(target as ContextMenuState, arg1 as Modifier, content as Function3<Any?, Any?, Any?, Any?>, composer, updateChangedFlags(index or 1), changedBits)
            // Any kind other than 0 or 1 falls to the pinnable-item branch below. Each branch ORs
            // 1 into the saved flags before passing them through updateChangedFlags.
            1 -> SkippableItemContent.SkippableItem(
                target as e_2,
                arg1,
                index,
                content,
                composer,
                updateChangedFlags(changedBits or 1)
            )

            else -> PinnableItemContent.LazyLayoutPinnableItem(
                target,
                index,
                arg1 as LazyLayoutPinnedItemList,
                content as Function2<Any?, Any?, Any?>,
                composer,
                updateChangedFlags(changedBits or 1)
            )
        }
    }
}
