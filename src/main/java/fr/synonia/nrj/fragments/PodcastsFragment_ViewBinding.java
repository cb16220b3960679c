/*
 * Connects the three views that PodcastsFragment declares with BindView to the views found in its
 * layout, and clears them on unbind. The constructor fills the fields, and unbind nulls them and
 * drops the target.
 */
package fr.synonia.nrj.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.synonia.nrj.R;

public class PodcastsFragment_ViewBinding implements Unbinder {
  private PodcastsFragment target;

  @UiThread
  public PodcastsFragment_ViewBinding(PodcastsFragment target, View source) {
    this.target = target;

    // The required lookups make a missing view fail at bind time instead of leaving a null field.
    target.activityIndicator = Utils.findRequiredView(source, R.id.activityIndicator, "field 'activityIndicator'");
    target.podcastsRecyclerView = Utils.findRequiredViewAsType(source, R.id.podcastsRecyclerView, "field 'podcastsRecyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, fr.zenrevan.cheriefm.R.id.banner, "field 'banner'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PodcastsFragment target = this.target;
    // A second unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityIndicator = null;
    target.podcastsRecyclerView = null;
    target.banner = null;
  }
}
