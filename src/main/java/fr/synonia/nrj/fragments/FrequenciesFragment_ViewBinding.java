/*
 * Connects FrequenciesFragment's bound view fields to views found in the inflated layout, and
 * clears them again on unbind.
 */
package fr.synonia.nrj.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.synonia.nrj.R;

public class FrequenciesFragment_ViewBinding implements Unbinder {
  private FrequenciesFragment target;

  @UiThread
  public FrequenciesFragment_ViewBinding(FrequenciesFragment target, View source) {
    this.target = target;

    // Required lookups fail with a message naming the field if the view is missing or of the wrong
    // type; activityIndicator alone uses a plain lookup and may stay null.
    target.frequenciesListView = Utils.findRequiredViewAsType(source, R.id.frequenciesListView, "field 'frequenciesListView'", ListView.class);
    target.activityIndicator = source.findViewById(R.id.activityIndicator);
    target.placeHolderTextView = Utils.findRequiredViewAsType(source, fr.zenrevan.cheriefm.R.id.placeHolderTextView, "field 'placeHolderTextView'", TextView.class);
    target.applicationContainer = Utils.findRequiredViewAsType(source, R.id.applicationContainer, "field 'applicationContainer'", ViewGroup.class);
    target.banner = Utils.findRequiredViewAsType(source, fr.zenrevan.cheriefm.R.id.banner, "field 'banner'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequenciesFragment target = this.target;
    // Unbinding is allowed once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so the fragment is no longer
    // held by this binding.
    this.target = null;

    target.frequenciesListView = null;
    target.activityIndicator = null;
    target.placeHolderTextView = null;
    target.applicationContainer = null;
    target.banner = null;
  }
}
