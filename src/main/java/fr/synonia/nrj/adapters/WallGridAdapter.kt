/*
 * Shows a grid of web radios interleaved with ad cells, taking a list that already marks each
 * entry as an ad or as radio content. getItemViewType turns the entry's ContentType into one of
 * two view types. onCreateViewHolder inflates the matching layout, and onBindViewHolder binds
 * either the ad holder with the activity and screen name, or the radio holder with its WebRadios,
 * base picture URL and click callbacks.
 */
package fr.synonia.nrj.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.synonia.nrj.R
import fr.synonia.nrj.fragments.WallFragment
import fr.synonia.nrj.models.WebRadios
import fr.synonia.nrj.models.holders.AdsViewHolder
import fr.synonia.nrj.models.holders.WallGridViewHolder

class WallGridAdapter (
    val act: Activity,
    val screenName: String,
    val itemsPerline: Int,
    val reapeatAfter: Int,
    val adsAvailable: Boolean,
    val pictureBaseUrl: String,
    val clickListener: (radio: WebRadios) -> Unit,
    val longClickListener: (radio: WebRadios) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Owned by the adapter. submitList refills this list instead of replacing it, so the reference
     * stays the same.
     */
    var mList = ArrayList<WallFragment.ListItemWithAds>()

    val ADS_VIEW_HOLDER = 1
    val RADIO_VIEW_HOLDER = 2

    override fun getItemCount(): Int = mList.size

    /**
     * Any content type other than ADS is shown as a radio cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if(mList[position].type == WallFragment.ContentType.ADS) {
            ADS_VIEW_HOLDER
        } else {
            RADIO_VIEW_HOLDER
        }
    }

    /**
     * The cast must agree with the layout chosen in onCreateViewHolder for the same view type; the
     * two methods share the ADS_VIEW_HOLDER and RADIO_VIEW_HOLDER constants for this.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when(itemViewType) {
            ADS_VIEW_HOLDER -> {
                val adsViewHolder = holder as AdsViewHolder
                adsViewHolder.bind(act, screenName)
            }
            RADIO_VIEW_HOLDER -> {
                val adsViewHolder = holder as WallGridViewHolder
                adsViewHolder.bind(mList[position].webRadios, pictureBaseUrl, clickListener, longClickListener)
            }
            else -> {
                val adsViewHolder = holder as WallGridViewHolder
                adsViewHolder.bind(mList[position].webRadios, pictureBaseUrl, clickListener, longClickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        when(viewType) {
            ADS_VIEW_HOLDER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_ads, parent, false)
                vh = AdsViewHolder(view)
            }
            RADIO_VIEW_HOLDER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.griditem_wallradio, parent, false)
                vh = WallGridViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.griditem_wallradio, parent, false)
                vh = WallGridViewHolder(view)
            }
        }
        return vh
    }

    /**
     * The entries are copied into mList, so later additions or removals in the caller's list do
     * not affect the adapter. However, the ListItemWithAds objects themselves are shared, and
     * every row is rebound.
     */
    fun submitList(list: ArrayList<WallFragment.ListItemWithAds>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

}
