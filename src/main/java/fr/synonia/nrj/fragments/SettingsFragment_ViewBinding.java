/*
 * Connects SettingsFragment's annotated fields and click handlers to the views found under the
 * given root. Required views throw when absent, while locationStatus and the consent view may be
 * missing. Both click handlers go through DebouncingOnClickListener. unbind clears every field and
 * listener and may run only once, because a second call finds target null and throws.
 */
package fr.synonia.nrj.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.synonia.nrj.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  private SettingsFragment target;

  /**
   * Kept so unbind can detach the listener; it stays null when the consent view is absent.
   */
  private View view2131362859;

  private View view2131362469;

  @UiThread public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    target.settingLocationService =
     Utils.findRequiredViewAsType(source, R.id.settingLocationService, "field 'settingLocationService'",
         TextView.class);
    target.termListRecycler =
        Utils.findRequiredViewAsType(source, R.id.termList, "field 'termListRecycler'", RecyclerView.class);
    target.settingAppTitle = Utils.findRequiredView(source, R.id.settingAppTitle, "field 'settingAppTitle'");
    target.versionNumberValue =
        Utils.findRequiredViewAsType(source, R.id.versionNumberValue, "field 'versionNumberValue'",
            TextView.class);
    target.settingsContainer =
        Utils.findRequiredViewAsType(source, R.id.settingsContainer, "field 'settingsContainer'",
            ViewGroup.class);
    target.locationStatus = Utils.findOptionalViewAsType(source, R.id.locationStatus, "field 'locationStatus'", TextView.class);
    View view;
    // A plain findViewById rather than a required lookup, matching @Optional on
    // onRGPDconsentClicked, so a missing view simply gets no handler.
    view = source.findViewById(R.id.rgdpTextVIew);
    if (view != null) {
      view2131362859 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRGPDconsentClicked(p0);
        }
      });
    }
    view2131362469 = Utils.findRequiredView(source, R.id.locationSettingsView, "method 'onSettingLocationServiceClick'");
    view2131362469.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingLocationServiceClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingLocationService = null;
    target.termListRecycler = null;
    target.settingAppTitle = null;
    target.versionNumberValue = null;
    target.settingsContainer = null;
    target.locationStatus = null;

    // The null check is needed because the consent view may not have been found at bind time.
    if (view2131362859 != null) {
      view2131362859.setOnClickListener(null);
      view2131362859 = null;
    }
    // A required view, so the constructor always set it, or threw.
    view2131362469.setOnClickListener(null);
    view2131362469 = null;
  }
}
