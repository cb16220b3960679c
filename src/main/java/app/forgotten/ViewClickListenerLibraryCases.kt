// Cases of ViewClickListener that nothing in the app constructs; they call library internals that
// have no public equivalent: Airship's in-app (kinds 3, 7, 9) and message-center (10) UI, a Material
// internal (5), the audio-ad SDK's in-app button (8), Didomi's preference screens (11-25) and an
// obfuscated Material date-picker dialog (the former else branch). The branches are moved here as
// they stood in ViewClickListener.onClick's `when (type)`, with the imports only they used; the
// build skips this file (README's left-out list).
package app.forgotten

import androidx.appcompat.widget.AppCompatButton
import com.obleno.interactivead.internal.model.InAppButton
import com.google.android.material.datepicker.p_2
import com.urbanairship.iam.adapter.fullscreen.FullscreenActivity
import com.urbanairship.iam.adapter.modal.ModalActivity
import com.urbanairship.iam.view.InAppButtonLayout
import com.urbanairship.messagecenter.Message
import Kb.q_2
import Se.c_2
import N5.e_2
import app.main.MainViewModel
import io.didomi.sdk.aj_2
import io.didomi.sdk.bc_2
import io.didomi.sdk.bj_2
import io.didomi.sdk.cg_2
import io.didomi.sdk.ch_2
import io.didomi.sdk.eg_2
import io.didomi.sdk.gm
import io.didomi.sdk.ih_2
import io.didomi.sdk.ij_2
import io.didomi.sdk.kg_2
import io.didomi.sdk.mg_2
import io.didomi.sdk.of_2
import io.didomi.sdk.pi_2
import io.didomi.sdk.qi_2
import io.didomi.sdk.rf_2
import io.didomi.sdk.rl_2
import io.didomi.sdk.t6_2
import io.didomi.sdk.ub_2
import io.didomi.sdk.uj_2
import io.didomi.sdk.ul_2
import io.didomi.sdk.vb_2
import io.didomi.sdk.vf_2
import io.didomi.sdk.vl_2
import io.didomi.sdk.wi_2
import io.didomi.sdk.xi_2
import io.didomi.sdk.yj_2
import io.didomi.sdk.zb_2
import io.didomi.sdk.zl_2

        when (type) {
            3 -> {
                val activity = target as FullscreenActivity
                activity.onButtonClicked(v, (extra as com.urbanairship.iam.content.d_2).k)
            }
            5 -> {
                val bar = target as q_2
                (extra as View.OnClickListener).onClick(v)
                bar.a(1)
            }
            7 -> {
                val activity = target as ModalActivity
                activity.onButtonClicked(v, (extra as com.urbanairship.iam.content.h_2).k)
            }
            8 -> {
                val to = target as InAppButton
                val data = extra as e_2
                e_2.a(to, data, v)
            }
            9 -> {
                val buttonLayout = target as InAppButtonLayout
                val buttonInfo = extra as c_2
                // When m is null, the click is ignored.
                val buttonClickListener = buttonLayout.m
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClicked(v, buttonInfo)
                }
            }
            10 -> {
                val itemViewHolder = target as com.urbanairship.messagecenter.ui.widget.c_2.b_2
                val message = extra as Message
                itemViewHolder.m.invoke(message)
            }
            11 -> {
                val err = target as wi_2.a_2
                val sliderItemData = extra as ij_2.d_2
                aj_2.b(err, sliderItemData, v)
            }
            12 -> {
                val boolItemViewHolder = target as bc_2
                val boolItemData = extra as vb_2
                bc_2.c(boolItemViewHolder, boolItemData, v)
            }
            13 -> {
                val err = target as wi_2.a_2
                val sliderItemData = extra as ij_2.e_2
                bj_2.b(err, sliderItemData, v)
            }
            14 -> {
                val err = target as cg_2.f_2
                val sliderItemData = extra as vf_2.a_2
                eg_2.c(err, sliderItemData, v)
            }
            15 -> {
                val err = target as zl_2.a_2
                val sliderItemData = extra as vl_2.e_2
                gm.f(err, sliderItemData, v)
            }
            16 -> {
                val err = target as ch_2.a_2
                val sliderItemData = extra as of_2.f_2
                ih_2.e(err, sliderItemData, v)
            }
            17 -> {
                val stringSelectionViewHolder = target as mg_2
                val itemData = extra as kg_2.b_2
                mg_2.h(stringSelectionViewHolder, itemData, v)
            }
            18 -> {
                val fxn = target as Function1<Any, Any?>
                val itemData = extra as uj_2.a_2
                pi_2.b(fxn, itemData, v)
            }
            19 -> {
                val storageFragment = target as qi_2
                val clearConfirmationDialog = extra as t6_2
                qi_2.w(storageFragment, clearConfirmationDialog, v)
            }
            20 -> {
                val fxn = target as Function1<Any, Any?>
                val itemData = extra as kg_2.c_2
                rf_2.b(fxn, itemData, v)
            }
            21 -> {
                val subscriptionsFragment = target as rl_2
                val rowData = extra as AppCompatButton
                rl_2.v(subscriptionsFragment, rowData, v)
            }
            22 -> {
                val leaveFamilyFragment = target as ul_2
                val rowData = extra as zl_2.a_2
                ul_2.d(leaveFamilyFragment, rowData, v)
            }
            23 -> {
                val sliderItemHolder = target as ij_2.a_2
                val sliderItemData = extra as wi_2.a_2
                xi_2.b(sliderItemHolder, sliderItemData, v)
            }
            24 -> {
                val banner = target as yj_2
                val upgradeConfirmationDialog = extra as t6_2
                yj_2.v(banner, upgradeConfirmationDialog, v)
            }
            25 -> {
                val itemViewHolder = target as ub_2
                val item = extra as zb_2
                zb_2.c(itemViewHolder, item, v)
            }
            else -> {
                // A dismiss click closes the dialog, then tells the view model to hide it and
                // cancel the pending action, in that order.
                val dialog = target as p_2
                dialog.dismiss()
                val mainViewModel = extra as MainViewModel
                mainViewModel.hideDialog()
                mainViewModel.cancelAction()
            }
