/*
 * RecyclerView holder for an ad row. Binding hands the row's banner_item container, the activity
 * and the screen name to AdsUtils.
 */
package fr.synonia.nrj.models.holders

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.synonia.nrj.R
import fr.synonia.nrj.utils.AdsUtils

import kotlinx.android.extensions.LayoutContainer

class AdsViewHolder(override val containerView: View):RecyclerView.ViewHolder(containerView),LayoutContainer {

    fun bind(activity:Activity,screenName:String){
        // This runs on every bind, including when a recycled row is reused, so the helper is
        // called once per bind.
        AdsUtils.initListItemAd(
            activity, containerView.findViewById<ViewGroup>(R.id.banner_item),
            screenName
        )
    }
}
