/*
 * Shows a list of Card items as tappable cards and hands the clicked card, plus its shared-element
 * views, to the listener. updateCards diffs the held list against the new one with
 * CardDiffCallback, dispatches the changes, then copies the new cards into the adapter's own list.
 * Each ViewHolder.bind sets transition names on the image, background and title and collects them
 * as (view, name) pairs for the click. It also shows or hides the live badge and picks a
 * placeholder color from the card's action. It loads the image with rounded corners and resets the
 * title color before applying the card's own color.
 */
package fr.synonia.nrj.adapters

import android.graphics.Color
import android.graphics.Typeface
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.R
import fr.synonia.nrj.analytics.Tag
import fr.synonia.nrj.models.Card
import fr.synonia.nrj.utils.PicassoUtils
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.listitem_card.view.*

class AllAboutNrjAdapter(val listener: (Card, Array<Pair<View, String>>) -> Unit) :
    RecyclerView.Adapter<AllAboutNrjAdapter.ViewHolder>() {

    // The adapter owns this list; updateCards refills it in place rather than keeping the caller's
    // list.
    private var cards = ArrayList<Card>()

    override fun getItemCount(): Int {
        return cards.size
    }

    fun updateCards(cards: ArrayList<Card>) {
        val diffCallback = CardDiffCallback(this.cards, cards)
        // The diff is taken against the current contents before they are replaced, with move
        // detection on.
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)
        diffResult.dispatchUpdatesTo(this)
        this.cards.clear()
        // The cards are copied, so later changes to the caller's list do not reach the adapter.
        this.cards.addAll(cards)
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        holder.bind(cards[index], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemV = LayoutInflater.from(parent.context).inflate(R.layout.listitem_card, parent, false)
        return ViewHolder(itemV)
    }

    class ViewHolder(itemV: View) : RecyclerView.ViewHolder(itemV) {

        /**
         * This is read once, when the holder is built and before any bind has recolored the title,
         * so that a recycled row can be reset to it.
         */
        private val defaultTitleColors = itemV.title.textColors

        fun bind(item: Card, listener: (Card, Array<Pair<View, String>>) -> Unit) {

            // The timestamp lives in the closure made by this bind, so each rebind starts a fresh
            // throttle window. For example, after a click at t, a click at t+1500 ms is ignored
            // and one at t+2100 ms goes through.
            var lastCardClickTime = 0L
            // This is filled below before any click can happen, and turned into an array only when
            // the click fires.
            val pairs = arrayListOf<Pair<View, String>>()

            // ignores clicks within 2 seconds of the previous one
            val onItemClick: (View) -> Unit = {
                if (SystemClock.elapsedRealtime() - lastCardClickTime > 2000) {

                    lastCardClickTime = SystemClock.elapsedRealtime()

                    listener(item, pairs.toTypedArray())

                    // tagging
                    Tag.create()
                        .setLevel2(R.integer.NRJLevelHome)
                        .setChapter(R.string.NRJChapterCards)
                        .sendClick(item.title)

                }
            }

            // animations
            ViewCompat.setTransitionName(itemView.cardPic, item.getAction().name + "image")
            // Each name joins the action's enum name with a role suffix, so a PODCASTS card gets
            // "PODCASTSimage", "PODCASTScard" and "PODCASTStitle".
            pairs.add(Pair.create(itemView.cardPic, item.getAction().name + "image"))

            ViewCompat.setTransitionName(itemView.cardBackground, item.getAction().name + "card")
            pairs.add(Pair.create(itemView.cardBackground, item.getAction().name + "card"))

            ViewCompat.setTransitionName(itemView.title, item.getAction().name + "title")
            pairs.add(Pair.create(itemView.title, item.getAction().name + "title"))

            // The listener is set again on every bind, so a recycled row reports the card it
            // currently shows.
            itemView.setOnClickListener(onItemClick)

            //live
            if (item.live) {
                itemView.liveState.visibility = View.VISIBLE
            } else {
                itemView.liveState.visibility = View.GONE
            }

            //placeholder
            var color: Int = R.color.all_radios_placeholder

            // Actions not listed keep the all-radios color, and PODCASTDETAIL shares the podcast
            // color.
            when (item.getAction()) {
                Card.Action.PODCASTS -> color = R.color.podcast_placeholder
                Card.Action.SUGGESTIONS -> color = R.color.suggestion_placeholder
                Card.Action.FAVORITES -> color = R.color.favoris_placeholder
                Card.Action.LIVE -> color = R.color.live_placeholder
                Card.Action.VIDEOS -> color = R.color.video_placeholder
                Card.Action.PODCASTDETAIL -> color = R.color.podcast_placeholder
                else -> {
                }
            }

            // color holds a resource id and is resolved to an ARGB value here.
            itemView.cardPic.setBackgroundColor(ContextCompat.getColor(itemView.context, color))

            val url = item.imageUrl
            if (!TextUtils.isEmpty(url)) {
                val dpr = itemView.context.resources.displayMetrics.density
                // Corners are 3 dp in pixels, truncated; density 2.0 gives 6 px and 2.625 gives
                // 7.875, cut to 7.
                val radiusForTransformValue = (3 * dpr).toInt()

                PicassoUtils.with(itemView.context)
                    .load(url)
                    .fit()
                    .centerCrop()
                    .transform(
                        RoundedCornersTransformation(
                            radiusForTransformValue,
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                    .into(itemView.cardPic)
            } else {
                // Any pending load for this recycled view is cancelled so an earlier card's image
                // cannot land after the view is cleared.
                PicassoUtils.with(itemView.context).cancelRequest(itemView.cardPic)
                itemView.cardPic.setImageDrawable(null)
            }

            // The reset comes first because a recycled row may still carry the previous card's
            // custom color.
            itemView.title.setTextColor(defaultTitleColors)
            if (item.color != null) {
                try {
                    // item.color is expected without the leading '#'. If parseColor rejects the
                    // value, the title keeps its default color.
                    itemView.title.setTextColor(Color.parseColor("#" + item.color!!))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Bold is derived from the current typeface, so the font family is kept.
            itemView.title.setTypeface(itemView.title.typeface, Typeface.BOLD)
            itemView.title.text = item.title
        }
    }
}
