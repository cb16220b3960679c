/*
 * Walks ads depth first in sequence order. The queue holds each pending ad with the wrapper chain
 * that led to it. next removes from the front, and resolved wrapper children are pushed back onto
 * the front, so they are visited before the remaining siblings.
 */
package ads.resolver

import ad.vast.Ad
import ad.vast.InLine
import ad.vast.Wrapper
import app.result.Err
import app.result.Ok

class SortedAdIterator(
    ads: List<Ad>,
    private val maxDepth: Int = 5,
    private val resolver: WrapperResolver
) : AdIterator {

    private val queue: ArrayList<AdQueueItem> = ArrayList(
        ads.sortedWith(SequenceComparator()).map {
            AdQueueItem(it, emptyList())
        }
    )

    private suspend fun resolveWrapper(
        wrapper: Wrapper,
        chain: List<Wrapper>
    ): AdResult? {
        when (val result = resolver.resolve(wrapper, maxDepth, chain)) {
            is Err -> return ParseFailure(result.error, wrapper, chain)
            is Ok -> {
                val children = result.data

                val (hasSequence, noSequence) = children.partition { it.sequence != null }
                // Children with a sequence are sorted. If none has one, only the first child is
                // kept: [A(2), B(null), C(1)] gives [C, A], while [B(null), D(null)] gives [B].
                val sortedChildren = hasSequence.sortedWith(SequenceComparator()).ifEmpty { noSequence.take(1) }

                queue.addAll(0, sortedChildren.map { AdQueueItem(it, chain + wrapper) })

                return null
            }
        }
    }

    override suspend fun next(): AdResult? {

        // A resolved wrapper yields null, so the loop continues until an inline ad, a failure or
        // an empty queue.
        while (true) {
            val item = queue.removeFirstOrNull() ?: return null

            val chain = item.chain
            val result = when (item.ad) {
                is InLine -> SuccessResult(item.ad, chain)
                is Wrapper -> resolveWrapper(item.ad, chain)
            }

            if (result != null) return result
        }
    }

    class SequenceComparator : Comparator<Ad> {

        /**
         * compareValues ranks null below any value, so unsequenced ads sort first.
         */
        override fun compare(a: Ad, b: Ad): Int = compareValues(a.sequence, b.sequence)
    }
}
